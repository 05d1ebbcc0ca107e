/*
 * Asks the server, using the stored token, for the group message join check, then parses a usable
 * reply into a CheckJoinRoomBean. The String arguments passed to execute are ignored.
 */
package com.obdario.chatroom.request;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

/**
 * 检测房间信息
 */
public class CheckJoinRoomTask extends BaseAsyncTask<String, Integer, CheckJoinRoomBean> {

    private String token;

    public CheckJoinRoomTask(AsyncTaskCallback<CheckJoinRoomBean> callback, String token) {
        super(callback);
        this.token = token;
    }

    @Override
    protected CheckJoinRoomBean doInBackground(String... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestGroupMessageCheck(token);

        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        // Unlike BaseRequestTask, this uses isEmptyValue rather than isBlank to decide that there
        // is no result.
        if (StringUtils2.isEmptyValue(resultStr)) {
            return null;
        }

        CheckJoinRoomBean bean = jsonParser.parse(resultStr, CheckJoinRoomBean.class);
        // The inherited resultHandler receives the bean inside doInBackground, before it is
        // returned. A parse that yields null skips the handler and returns null.
        if (bean != null) {
            resultHandler.handle(bean);
        }
        return bean;
    }

}
