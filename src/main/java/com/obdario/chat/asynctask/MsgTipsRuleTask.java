/*
 * Requests the message tips rule for a user and target via ApiRequests.getMsgTipsRule and parses a
 * successful 200 body into a MsgTipsRuleBean. A failed request or an empty body returns null. The
 * bean is returned without any errno check.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

public class MsgTipsRuleTask extends BaseAsyncTask<String, Integer, MsgTipsRuleBean> {

    /**
     * Both ids are fixed at construction; the strings given to execute are never read.
     */
    private String userId, targetId;

    public MsgTipsRuleTask(AsyncTaskCallback<MsgTipsRuleBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected MsgTipsRuleBean runInBackground(String... strings) throws JSONException {
        ApiResponse result = ApiRequests.getMsgTipsRule(userId, targetId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtil.isEmptyValue(jsonStr)) {
            return null;
        }
        return JsonUtil.fromJson(jsonStr, MsgTipsRuleBean.class);
    }
}
