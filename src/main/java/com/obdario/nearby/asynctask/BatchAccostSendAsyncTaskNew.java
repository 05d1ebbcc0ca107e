/*
 * Sends the batch accost for userId and targetId and parses the reply into BatchAccostSend, whose
 * data field carries a DialogButton. The text-accost flag is read from AccostManager when the task
 * is constructed, not when it runs. A task built before that setting changes therefore still sends
 * the old value.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;

public class BatchAccostSendAsyncTaskNew extends CallbackAsyncTask2<Void, Integer, BatchAccostSendAsyncTaskNew.BatchAccostSend> {

    private String flag;
    private String userId;
    private String targetId;

    public BatchAccostSendAsyncTaskNew(AscTaskCallback callback, String userId, String targetId) {

        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        // Encodes the setting as "1" when enabled and "0" otherwise, the string form passed to the
        // request.
        this.flag = AccostManager.getInstance().isTextAccostEnabled() ? "1" : "0";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BatchAccostSend doInBackground(Void... params) {
        ApiResponse response = ApiRequests.batchAccostSend(userId,targetId,flag);
        String result = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        } else {
            return gson.fromJson(result, BatchAccostSend.class);
        }
    }

    public static class BatchAccostSend extends BaseBean implements Serializable {

        public DialogButton data;
    }
}
