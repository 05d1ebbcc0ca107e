/*
 * Queries the server for the state of one red packet and returns the reply as a
 * CheckRedPacketBean, whose status string carries that state. The packet id and the extra key come
 * from the constructor, not from the execute parameters, which doInBackground ignores. The result
 * is null unless the response was successful with status 200 and a non-blank body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;

/**
 * 查看红包的状态
 */

public class CheckRedPacketAsynacTask extends BaseAsyncTask<String, Integer, CheckRedPacketAsynacTask.CheckRedPacketBean> {
    private String redPacketId;
    /**
     * Stays empty unless the three-argument constructor supplies a value. It is sent with every
     * request either way.
     */
    private String extraKey ="";

    public CheckRedPacketAsynacTask(String redPacketId,AsyncTaskCallback<CheckRedPacketBean> callback) {
        super(callback);
        this.redPacketId = redPacketId;
    }

    public CheckRedPacketAsynacTask(AsyncTaskCallback<CheckRedPacketBean> callback, String redPacketId, String extraKey) {
        super(callback);
        this.redPacketId = redPacketId;
        this.extraKey = extraKey;
    }

    @Override
    protected CheckRedPacketBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.checkRedPacket(redPacketId, extraKey);
        String originalData = (response.success && response.statusCode == 200) ? response.body : null;

        if(StringUtils2.isBlank(originalData)){
            return null;
        }

        return gson.fromJson(originalData, CheckRedPacketBean.class);
    }

    public static class CheckRedPacketBean extends BaseBean {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
