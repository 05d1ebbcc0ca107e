/*
 * Requests a recommend list filtered by gender code, age range, city and an optional region. A
 * non-empty reply is parsed into a SmRecmdListBean with the inherited gsonParser; the params given
 * to execute are ignored.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.SmRecmdListBean;

/**
 * 推荐列表
 */
public class SmRecmdListTask extends BaseAsyncTask<String, Integer, SmRecmdListBean> {

    private int ageRange;
    private int genderCode;
    private String cityCode;
    private String regionCode;

    /**
     * Leaves regionCode null; doInBackground then sends it as "".
     */
    public SmRecmdListTask(int genderCode, int ageRange, String cityCode, AsyncTaskCallback<SmRecmdListBean> callback) {
        super(callback);
        this.genderCode = genderCode;
        this.ageRange = ageRange;
        this.cityCode = cityCode;
    }

    public SmRecmdListTask(int genderCode, int ageRange, String cityCode, String regionCode, AsyncTaskCallback<SmRecmdListBean> callback) {
        super(callback);
        this.genderCode = genderCode;
        this.ageRange = ageRange;
        this.cityCode = cityCode;
        this.regionCode = regionCode;
    }


    @Override
    protected SmRecmdListBean doInBackground(String... params) {
        String result = null;

        // Null city and region are replaced by "" in the fields themselves, so the request never
        // sees null and any later run keeps the "".
        if (cityCode == null) {
            cityCode = "";
        }

        if (regionCode == null) {
            regionCode = "";
        }

        HttpClient.ApiResponse apiResponse = ApiRequests.getRecommendList(genderCode, ageRange, cityCode, regionCode);
        // Only a successful call with code 200 sets result; on any other outcome it stays null.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }

        if (StringUtils2.isNotEmpty(result)) {
            return gsonParser.fromJson(result, SmRecmdListBean.class);
        }
        return null;
    }
}
