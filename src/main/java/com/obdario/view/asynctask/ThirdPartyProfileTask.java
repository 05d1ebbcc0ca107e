/*
 * Fetches a third-party profile in the background through ApiRequests.getWeiboUserInfo, using the
 * first two execute arguments. It copies the screen name, a normalised gender and the large avatar
 * URL into PlaceholderStrings' static fields. On success, onPostExecute pushes those values into
 * LoginModuleManager's registration data and broadcasts a user-info update. The static fields are
 * shared state that the returned object only signals.
 */
package com.obdario.view.asynctask;

import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PlaceholderStrings;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.login.LoginModuleManager;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方信息获取
 */
public class ThirdPartyProfileTask extends CallbackAsyncTask2<String, Integer, PlaceholderStrings> {
    public ThirdPartyProfileTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected PlaceholderStrings doInBackground(String... params) {
        // execute must receive at least two strings; fewer throws ArrayIndexOutOfBoundsException
        // on the background thread.
        HttpClient.ApiResponse res = ApiRequests.getWeiboUserInfo(params[0], params[1]);
        String resultStr = "";
        // Only the status code is checked here, not res.success.
        if(res.code == 200){
            resultStr = res.data;
        }
        if (!StringUtil.isEmptyValue(resultStr)) {
            try {
                JSONObject object = new JSONObject(resultStr);
                // Each field is copied only if present, so a value from an earlier run stays in
                // the static field when the new reply lacks it.
                if (object.has("screen_name")) {
                    PlaceholderStrings.textFirst = object.getString("screen_name");
                }
                if (object.has("gender")) {
                    String gender = object.getString("gender");
                    // Both letter codes and numeric codes are mapped, for example "m", "1" or "男"
                    // become UserInfo.MAN and "f", "2" or "女" become UserInfo.WOMAN. Any other
                    // value, such as "n", is stored unchanged.
                    if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender)) {
                        gender = UserInfo.MAN;
                    } else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender)) {
                        gender = UserInfo.WOMAN;
                    }
                    PlaceholderStrings.textSecond = gender;
                }
                if (object.has("avatar_large")) {
                    PlaceholderStrings.textThird = object.getString("avatar_large");
                }
                // The new instance carries no data of its own; a non-null return only tells
                // onPostExecute that parsing succeeded.
                return new PlaceholderStrings();
            } catch (JSONException e) {
                // Malformed JSON returns null, but static fields already set before the failure
                // keep their new values.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(PlaceholderStrings result) {
        super.onPostExecute(result);
        // The registration values and broadcast are sent only after a parse succeeded. A null
        // result only reaches the base class.
        if (result != null) {
            LoginModuleManager.getInstance().setRegisterName(PlaceholderStrings.textFirst);
            LoginModuleManager.getInstance().setRegisterSex(PlaceholderStrings.textSecond);
            LoginModuleManager.getInstance().setRegisterPhoto(PlaceholderStrings.textThird);
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.userInfoUpdate));
        }
    };
}
