/*
 * Loads prop-mall stone data for a user in the background through ApiRequests.getPropMall. It
 * parses the body into a PropsStoneBean, which also keeps the raw response text, and the
 * TagPopupAsyncTask base passes it on.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.PropsStoneBean;

import org.json.JSONException;

/**
 * Description:道具商城石头接口
 */
public class PropsStoneTask extends TagPopupAsyncTask<Void, Integer, PropsStoneBean> {
    private String userId;

    public PropsStoneTask(AsyncTaskCallback<PropsStoneBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected PropsStoneBean doInBackground(Void[] msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getPropMall(userId);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        PropsStoneBean result = JsonParser.fromJson(responseStr, PropsStoneBean.class);
        // The full JSON text is saved on the bean through setValue, so the callback can read
        // fields that the bean class does not map. A null parse skips this.
        if(result != null){
            result.setValue(responseStr);
        }
        return result;
    }
}
