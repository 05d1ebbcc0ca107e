/*
 * Sends a user id, a target id and a remark to ApiRequests.payCpLoveLock and parses the reply as a
 * BaseBean. The task is started through start().
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class CpQueryTask extends CpBaseTask<Void, Integer, BaseBean> {

    private String userId;
    private String targetId;
    private String remark;


    /**
     * 构造方法
     *
     * @param callback callback
     */
    public CpQueryTask(AsyncTaskCallback<BaseBean> callback,String userId,String targetId,String remark) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.remark = remark;

    }

    /**
     * The body is read only from a successful 200 reply, and isNotEmpty guards the parse, so every
     * other outcome returns null.
     */
    @Override
    protected BaseBean doRequest(Void... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.payCpLoveLock(userId, targetId, remark);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (StringUtils2.isNotEmpty(content)) {
            return JsonUtil.fromJson(content, BaseBean.class);
        }

        return null;
    }

    /**
     * Calls executeTask with no arguments; the Void varargs are not needed because every input was
     * set in the constructor.
     */
    public void start() {
        executeTask();
    }
}
