/*
 * Sends a map of user-info fields to setUserInfo and parses the reply into a CommonTagBean for the
 * TagPopupAsyncTask callback. A failed request, a non-200 code or a blank body yields null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import org.json.JSONException;

public class TagMapTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    public static final String TEXT_KEY = "pat_text";

    /**
     * A raw HashMap kept by reference. Any change the caller makes before the task runs is what
     * gets sent.
     */
    private HashMap params;

    public TagMapTask(AsyncTaskCallback<CommonTagBean> callback, HashMap params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setUserInfo(this.params);
        String result = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isBlank(result)) {
            return null;
        } else {
            return parser.fromJson(result, CommonTagBean.class);
        }
    }

}
