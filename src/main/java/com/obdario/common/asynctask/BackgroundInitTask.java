/*
 * Sends the join-room request in the background and always returns null, so the inherited
 * onPostExecute skips the callback and only runs onTaskFinished.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.callback.AscTaskCallback;

/**
 * 后台初始化
 */
public class BackgroundInitTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public static long lastExecuteTime = 0;

    public BackgroundInitTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(String... strings) {
        /*进入房间*/
        ApiRequests.requestJoinRoom();

        // Because the result is null, the outcome of the request is never reported to the
        // callback.
        return null;
    }
}
