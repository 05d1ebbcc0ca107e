/*
 * Asks the server, using the stored token, for a random room and parses a usable reply into a
 * RandomChatRoomBean with the inherited jsonParser; otherwise doInBackground returns null.
 */
package com.obdario.chatroom.request;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chatroom.entity.bean.RandomChatRoomBean;

import org.json.JSONException;

/**
 * 随机彩房
 */
public class RandomChatRoomTask extends BaseAsyncTask<Void, Integer, RandomChatRoomBean> {
    private String token;

    public RandomChatRoomTask(AsyncTaskCallback<RandomChatRoomBean> callback, String token) {
        super(callback);
        this.token = token;
    }

    @Override
    protected RandomChatRoomBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getMyRoomRandom(token);
        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        // Bodies that isBlank rejects return null here and never reach the parser.
        if (StringUtils2.isBlank(resultStr)) {
            return null;
        }
        // JSON errors in parse propagate as JSONException instead of producing a null result.
        return jsonParser.parse(resultStr, RandomChatRoomBean.class);
    }
}
