/*
 * Fetches a page of message history via ApiRequests.getHConfigList and decodes it in two steps.
 * First the outer JSON becomes a MsgHistoryBean. Then its data string is decrypted with
 * DeviceInfoUtils.decryptString and parsed into a MsgDataBean, which is stored as the bean's real
 * data. userId is not sent to the server; it is only set on the returned bean.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.entity.MsgDataBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.DeviceInfoUtils;

import org.json.JSONException;

/**
 * 消息历史任务(获取消息历史记录)
 */
public class MsgHistoryTask extends TagPopupAsyncTask<Void, Integer, MsgHistoryBean> {

    private int page;
    private int pageSize;
    private String anchorId;
    private String userId;

    public MsgHistoryTask(AsyncTaskCallback<MsgHistoryBean> callback, String userId, int page, int pageSize, String anchorId) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.anchorId = anchorId;
    }

    @Override
    protected MsgHistoryBean runInBackground(Void... params) throws JSONException {
        // Passes pageSize before page, the reverse of the constructor's order.
        ApiResponse result = ApiRequests.getHConfigList(pageSize, page, anchorId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }

        if (StringUtils2.isNotEmpty(jsonStr)) {
            MsgHistoryBean bean = JsonUtil.fromJson(jsonStr, MsgHistoryBean.class);
            if (bean != null) {
                String realDataJson = DeviceInfoUtils.decryptString(bean.getData());
                MsgDataBean msgDataBean = JsonUtil.fromJson(realDataJson, MsgDataBean.class);
                bean.setUserId(userId);
                bean.setRealData(msgDataBean);
            }
            // A null outer parse is returned as null; a non-null bean is returned with userId and
            // realData filled in.
            return bean;
        }
        return null;
    }
}
