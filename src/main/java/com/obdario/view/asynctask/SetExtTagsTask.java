/*
 * Saves a user's interest tags in the background. It serialises the tag list to JSON, posts it
 * with ApiRequests.setExtTags, and copies the list into ApplicationBase's user info when the
 * server reports errno 0. onPostExecute gives the SetUserInfoBean to the listener, or shows its
 * content as a toast when there is no listener.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.SetUserInfoBean;

import java.util.List;

/** 设置兴趣标签
 *
 */
public class SetExtTagsTask extends CallbackAsyncTask2<String, Void, SetUserInfoBean> {

    /**
     * Raw List; GsonParser turns whatever elements it holds into the JSON body.
     */
    private List tags = null;

    public SetExtTagsTask(AscTaskCallback listener, List tags) {
        super(listener);
        this.tags = tags;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(String... infos) {

        // The whole list is serialised on each run, so its contents at execute time are what the
        // server receives.
        HttpClient.ApiResponse res = ApiRequests.setExtTags(new GsonParser().toJson(tags));
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtil.isEmptyValue(responseStr)) {
            return null;
        }
        SetUserInfoBean result = new GsonParser().fromJson(responseStr, SetUserInfoBean.class);
        // Local tags change only after the server accepts the update; a null list is sent but
        // never stored.
        if (result.errno == 0) {
            if (tags != null) {
                ApplicationBase.getUserInfo().setExt_tags(tags);
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean result) {
        // Without a listener the user only sees a toast, and only when the result carries a
        // non-empty content message.
        if (listener != null) {
            listener.doAfterAscTask(result);
        } else {
            if (result != null && !TextUtils.isEmpty(result.content)) {
                ToastUtil.show(result.content);
            }
        }
    }
}
