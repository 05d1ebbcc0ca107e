/*
 * Background task that starts a game for a room code, parses the reply into a GameJoinBean and
 * sends it to the callback as a success or an error, depending on its errno.
 */
package com.obdario.v.game.task;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.game.model.GameJoinBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameJoinTask extends BaseAsyncTask<Void, Integer, GameJoinBean> {

    private String roomCode;

    public GameJoinTask(String roomCode, AsyncTaskCallback<GameJoinBean> callback) {
        super(callback);
        this.roomCode = roomCode;
    }

    @Override
    protected GameJoinBean doInBackground(Void... voids) throws JSONException {
        // A failed request or any status other than 200 leaves result null, which ends with a null
        // bean.
        HttpClient.ApiResponse apiResponse = ApiRequests.startGame(roomCode);
        String result = null;
        if (apiResponse.isSuccess && apiResponse.statusCode == 200) {
            result = apiResponse.body;
        }
        if (StringUtils2.isNotEmpty(result)) {
            GameJoinBean gameJoinBean = gson.fromJson(result, GameJoinBean.class);
            // data.avatar_list is parsed a second time with org.json and a List<String> TypeToken,
            // and is set on the bean only when non-empty; without data or avatar_list, the Gson
            // result is kept. Malformed data throws the JSONException this method declares.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data")) {
                String data = jsonObject.optString("data");
                if (StringUtils2.isNotEmpty(data)) {
                    String avatar_list = new JSONObject(data).optString("avatar_list");
                    if (StringUtils2.isNotEmpty(avatar_list)) {
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> list = gson.fromJson(avatar_list, type);
                        if (ObjectChecks.isNotEmpty(list)) {
                            gameJoinBean.setAvatar_list(list);
                        }
                    }
                }
            }
            return gameJoinBean;
        }
        return null;
    }

    @Override
    protected void onPostExecute(GameJoinBean gameJoinBean) {
        // An errno of 0 means success. Any other errno copies code, content and data into the
        // task's error before doAfterAscTaskError is called.
        if (callback != null && gameJoinBean != null) {
            if (gameJoinBean.getErrno() == 0) {
                callback.doAfterAscTaskSuccess(gameJoinBean);
            } else {
                error.setCode(gameJoinBean.getErrno());
                error.setMessage(gameJoinBean.getContent());
                error.setData(gameJoinBean.getData());
                callback.doAfterAscTaskError(error);
            }
        } else {
            // A null bean, from a failed request or an empty body, reports the error object
            // without filling it from a response.
            if (callback != null)
                callback.doAfterAscTaskError(error);
        }
    }
}
