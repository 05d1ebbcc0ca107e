/*
 * Posts a map of official service settings in the background and parses the 200 reply into a
 * CommonTagBean. The map is stored at construction and read in doInBackground, which ignores its
 * own parameters.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import org.json.JSONException;

public class CommonTagTask2 extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * The constructor always replaces this initial map with the caller's. The reference is shared,
     * so changes the caller makes before the request runs are included.
     */
    private HashMap<String, String> params = new HashMap<>();

    public CommonTagTask2(AsyncTaskCallback<CommonTagBean> listener, HashMap<String, String> params) {
        super(listener);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // this.params names the field; the varargs parameter of the same name shadows it.
        HttpClient.ApiResponse response = ApiRequests.setOfficialServiceConfig(this.params);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // Only a non-empty body is parsed; anything else returns null.
        if (StringUtils2.isNotEmpty(jsonResult)) {
            GsonParser gParser = new GsonParser();
            return gParser.fromJson(jsonResult, CommonTagBean.class);
        }
        return null;
    }
}
