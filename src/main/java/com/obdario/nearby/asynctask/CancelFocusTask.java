/*
 * Unfollows a user in the background and returns the parsed DelfollowBean to the listener held by
 * CallbackAsyncTask2. When the server reports errno 0, it runs the shared friend-relationship
 * update with the bean's clear_remark. It then tags the bean with the unfollowed user id and the
 * optional caller object, so the receiver can match the result to the row it acted on. A blank id,
 * a failed request or an empty body returns null.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.DelfollowBean;

/**
 * 取消关注异步任务
 *
 */
public class CancelFocusTask extends CallbackAsyncTask2<String, Integer, DelfollowBean> {

    /**
     * Caller-supplied object passed back on the result bean; null with the one-argument
     * constructor, in which case setObj is skipped.
     */
    private Object obj;

    public CancelFocusTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public CancelFocusTask(AscTaskCallback listener,Object obj) {
        super(listener);
        this.obj = obj;
    }

    @Override
    protected DelfollowBean doInBackground(String... params) {

        String responseText = null;

        String userId = params[0];

        if (StringUtils2.isBlank(userId)) {
            // A blank id is reported through BuglyHelper before returning null.
            BuglyHelper.reportHint("接口请求异常", "CancelFocusAsyncTaskNew userid null");
            return null;
        }

        // Long.parseLong throws NumberFormatException on a non-numeric id, and nothing here
        // catches it.
        HttpClient.ApiResponse apiResponse = ApiRequests.deleteFollow(Long.parseLong(userId));

        if (apiResponse.success && apiResponse.code == 200) {
            responseText = apiResponse.body;
        }

        if (StringUtils2.isEmptyValue(responseText)){
            return null;
        }

        DelfollowBean list = gson.fromJson(responseText, DelfollowBean.class);

        String otherName = "" ;
        if (!TextUtils.isEmpty(userId) && list != null && list.getErrno() == 0){
            if (list != null) {
                otherName = list.getClear_remark();
            }
            CommonUtils.handleFriendAction(params[0], otherName);
            if (obj != null){
                list.setObj(obj);
            }
            list.setFollowUserId(userId);
        }

        return list;
    }
}
