/*
 * Loads a room list in the background and passes the parsed RoomListBean to the AscTaskCallback
 * listener through doAfterAscTask.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.util.StringUtils2;

public class RoomListTask extends CallbackAsyncTask2<String, Integer, RoomListBean> {

    public RoomListTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RoomListBean doInBackground(String... strings) {
        String response = "";
        // At least three params must be passed to execute: the third goes first to the request,
        // then the first and the second.
        HttpClient.ApiResponse apiResponse = ApiRequests.getRoomList(strings[2], strings[0], strings[1]);
        if (apiResponse.success && apiResponse.code == 200) {
            response = apiResponse.data;
        }


        if (StringUtils2.isEmptyValue(response)) {
            return null;
        }
        return gson.fromJson(response, RoomListBean.class);
    }


    @Override
    protected void onPostExecute(@NonNull RoomListBean result) {
        // Only a non-null result is passed on, so after a failed or empty response the listener
        // hears nothing.
        if (listener != null) {
            if (result != null)
                listener.doAfterAscTask(result);
        }
    }

}
