/*
 * Sends a follow request for the user id given as the first execute argument and parses the reply
 * into an AddFollowBean. When the reply parses with errno 0 and the id is non-empty, it records
 * the resulting follow state for that user. It then stamps the bean with the user id and any extra
 * object passed to the constructor, so the callback can match the result to the user and the
 * caller's context.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.entity.AddFollowBean;

/**
 * 关注或取消关注用户
 */
public class AddFollowAsyncTask extends CallbackAsyncTask2<String, Integer, AddFollowBean> {

    private Object extraObj;

    public AddFollowAsyncTask(AscTaskCallback callback) {
        super(callback);
    }
    public AddFollowAsyncTask(AscTaskCallback callback,Object obj) {
        super(callback);
        this.extraObj = obj;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AddFollowBean doInBackground(String... param) {
        ApiResponse response =  ApiRequests.addFollow(param[0]);
        // Anything other than a successful response with code 200 becomes null here, which makes
        // the task return null.
        String content = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmptyValue(content)) {
            return null;
        } else {
            AddFollowBean addFollowBean = gson.fromJson(content, AddFollowBean.class);
            if (!TextUtils.isEmpty(param[0]) && addFollowBean != null && addFollowBean.getErrno() == 0) {
                //关注或取消关注
                CommonUtils.recordChatAction(param[0],addFollowBean.getIsfollowed());
                if(extraObj != null){
                    addFollowBean.setObj(extraObj);
                }
                addFollowBean.setFollowUserId(param[0]);
            }
            return addFollowBean;
        }
    }
}
