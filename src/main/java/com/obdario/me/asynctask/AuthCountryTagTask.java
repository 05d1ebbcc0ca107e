/*
 * Sends a country certification tag, given as a key and value along with the country data, and
 * parses the reply into a CommonTagBean. All three inputs come from the constructor, and the
 * execute params are not read. A failed request, a status other than 200 or an empty body gives
 * null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.AuthCountryInitDataBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * 国家认证-添加/修改国家标签
 */
public class AuthCountryTagTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {


    /**
     * Set once at construction and sent unchanged on every run of doInBackground.
     */
    private AuthCountryInitDataBean countryData;
    private String tagKey;
    private String tagValue;

    public AuthCountryTagTask(AsyncTaskCallback<CommonTagBean> listener, AuthCountryInitDataBean countryData, String tagKey, String tagValue) {
        super(listener);
        this.countryData = countryData;
        this.tagKey = tagKey;
        this.tagValue = tagValue;
    }


    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setAuthCountryTag(countryData, tagKey, tagValue);
        String result = "";
        // Any other outcome leaves result empty, so the emptiness check below skips both parsing
        // and the handler.
        if (response.success && response.code==200) {
            result = response.body;
        }
        CommonTagBean commonTagBean = null;

        if (StringUtils2.isNotEmpty(result)) {
            commonTagBean = MallListTask.parseJson(result, CommonTagBean.class);

            // ResponseHandler.handle runs only on a bean that parsed, and it runs before the bean
            // goes back to the caller.
            if (commonTagBean != null) {
                ResponseHandler.handle(commonTagBean);
            }
        }
        return commonTagBean;
    }
}
