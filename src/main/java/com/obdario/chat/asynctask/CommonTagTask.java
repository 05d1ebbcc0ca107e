/*
 * Sends userId and tagId through ApiRequests.applyFriend and parses a successful 200 reply into a
 * CommonTagBean. When the task finishes, it shows that bean's content as a toast.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagId;

    public CommonTagTask(String userId, String tagId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean runInBackground(Void... params) throws JSONException {
        ApiResponse result = ApiRequests.applyFriend(userId, tagId);
        String jsonStr = null;
        if (result.success && result.code == 200) {
            jsonStr = result.content;
        }
        if (StringUtil.isEmptyValue(jsonStr)) {
            return null;
        }
        return JsonUtil.fromJson(jsonStr, CommonTagBean.class);
    }

    @Override
    protected void onResult(CommonTagBean commonTagBean) {
        // The superclass handling runs first. The toast follows only for a non-null bean, so a
        // failed or empty reply shows nothing here.
        super.onResult(commonTagBean);
        if (commonTagBean != null) {
            ToastUtil.show(commonTagBean.getContent());
        }
    }
}
