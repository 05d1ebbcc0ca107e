/*
 * Loads the prop-mall tab list for a user in the background through ApiRequests.getPropMallTab. It
 * parses the body into a PropsTabBean, which the TagPopupAsyncTask base delivers to the callback,
 * or null when the request fails.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.PropsTabBean;

import org.json.JSONException;

/**
 * Description:道具商城项目接口
 */
public class PropsTabTask extends TagPopupAsyncTask<Void, Integer, PropsTabBean> {
    private String userId;

    public PropsTabTask(AsyncTaskCallback<PropsTabBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected PropsTabBean doInBackground(Void[] msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getPropMallTab(userId);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        // Failed, non-200 and blank responses all end here with null.
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        return JsonParser.fromJson(responseStr, PropsTabBean.class);
    }
}
