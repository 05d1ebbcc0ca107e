/*
 * Parses the server's family recommendation into GetRecommendFamilyBean on a background thread;
 * its popo_info field carries the CommonFamilyRecommendBean. A failed call, a non-200 code or an
 * empty body gives null.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.control.util.StringUtils2;

import org.json.JSONException;

/**
 * Description 请求推荐家族
 */
public class GetRecommendFamilyAsyncTask extends BaseAsyncTask<String, Integer, GetRecommendFamilyAsyncTask.GetRecommendFamilyBean> {


    public GetRecommendFamilyAsyncTask(AsyncTaskCallback<GetRecommendFamilyBean> callback) {
        super(callback);
    }

    @Override
    protected GetRecommendFamilyBean doInBackground(String... params) throws JSONException {
        ApiResponse ar = ApiRequests.getRecommendFamily();
        String strResult = null;

        // Only a successful 200 reply supplies the body; otherwise strResult stays null and the
        // method returns null.
        if (ar.success && ar.code == 200) {
            strResult = ar.data;
        }
        if (!StringUtils2.isEmpty(strResult)) {
            // Builds a new GsonParser for each call instead of using an inherited parser; the JSON
            // field popo_info maps to the field of the same name.
            return new GsonParser().fromJson(strResult, GetRecommendFamilyBean.class);
        }
        return null;
    }

    /**
     * errno and the other shared fields come from BaseBean; this class adds only popo_info.
     */
    public static class GetRecommendFamilyBean extends BaseBean{

        private CommonFamilyRecommendBean popo_info;

        public GetRecommendFamilyBean() {}

        public CommonFamilyRecommendBean getPopo_info() {
            return popo_info;
        }

        public void setPopo_info(CommonFamilyRecommendBean popo_info) {
            this.popo_info = popo_info;
        }
    }
}
