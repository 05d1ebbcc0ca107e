/*
 * Sends a full profile update for the first UserInfo passed to execute through
 * ApiRequests.updateFullInfo in the background, then parses the reply into a SetUserInfoBean.
 * After a non-empty reply it clears the comefrom and scene fields on that UserInfo. onPostExecute
 * sends the result, or a network error, to the listener.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.AscTaskCallback;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.user.model.UserInfo;

/** 约见我资料相关信息
 */
public class SetUserInfoTask extends CallbackAsyncTask2<UserInfo, Void, SetUserInfoBean> {

    public SetUserInfoTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(UserInfo... infos) {

        // execute with no arguments ends with null, which onPostExecute reports as an error.
        if (infos.length <= 0) {
            return null ;
        }
        UserInfo mUserInfo = infos[0];
        // Only the first UserInfo is sent; any further arguments are ignored.
        HttpClient.ApiResponse res = ApiRequests.updateFullInfo(mUserInfo);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtil.isEmptyValue(responseStr)) {
            return null;
        }
        SetUserInfoBean result = new GsonParser().fromJson(responseStr, SetUserInfoBean.class);
        // These fields are cleared on the caller's object once a reply has arrived, so a later
        // update with the same object does not carry them again. An empty reply returns earlier
        // and leaves them set.
        if (mUserInfo != null && StringUtils2.isNotEmpty(mUserInfo.getComefrom())) {
            mUserInfo.setComefrom("");
        }
        if (mUserInfo != null && StringUtils2.isNotEmpty(mUserInfo.getScene())) {
            mUserInfo.setScene("");
        }

        return result;

    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean result) {
        // A null result (failed request) is reported through onAscTaskError instead.
        if (listener != null && result != null) {
            listener.doAfterAscTask(result);
        } else if (listener != null) {
            // The error is built with code 404 and BaseAsyncTask.NETWORK_ERROR_MESSAGE, whatever
            // the real cause of the null. With no listener, nothing is reported.
            listener.onAscTaskError(new ApiError(404, BaseAsyncTask.NETWORK_ERROR_MESSAGE));
        }
    }
}
