/*
 * Sends a request that deletes the room entrance tied to the stored token, then parses the reply
 * into a BaseBean with the inherited jsonParser, returning null when there is no usable reply.
 */
package com.obdario.chatroom.request;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 请求结果解析为 BaseBean 的Task
 */
public class BaseRequestTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String token;

    public BaseRequestTask(AsyncTaskCallback<BaseBean> callback, String token) {
        super(callback);
        this.token = token;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.deleteMyRoomEntrance(token);
        String resultStr = null;
        // Both the success flag and an HTTP 200 code are needed; otherwise resultStr stays null
        // and the isBlank check below returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        if (StringUtils2.isBlank(resultStr)) {
            return null;
        }
        // A parse failure comes out of doInBackground as a thrown JSONException, not as a null
        // result.
        return jsonParser.parse(resultStr, BaseBean.class);
    }


}
