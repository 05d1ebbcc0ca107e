/*
 * Checks a mobile number and optional password against the server and returns the reply as a
 * CheckMobileBean. Before the call it builds a sign from the number. On certain errno values it
 * also stores the number in PreferenceStore as the login username, which leaves that preference
 * changed outside the callback.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.dorrerel.http.MyCrpty;

import java.io.Serializable;

/**
 * 查看用户登录数据
 *
 */
public class CheckLoginAsyncTask extends CallbackAsyncTask2<String, Integer, CheckLoginAsyncTask.CheckMobileBean> {
    private String mobile;
    private String loginPassword;
    /**
     * The mobile and password are fixed here. The String varargs given to execute are ignored by
     * doInBackground.
     */
    public CheckLoginAsyncTask( AscTaskCallback callback,String mobile, String loginPassword) {
        super(callback);
        this.mobile = mobile;
        this.loginPassword = loginPassword;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CheckMobileBean doInBackground(String... strings) {
        // An empty mobile returns null at once, without any request or preference write.
        if(!TextUtils.isEmpty(mobile)){
            // The sign is the MD5 of the mobile's MD5 followed by a fixed string, so it depends
            // only on the number.
            String sign = MyCrpty.MD5(MyCrpty.MD5(mobile) + "YOUR_SIGN_SALT");
            // The password passes through nullToEmpty, so a null password is sent the same way as
            // an empty one.
            ApiResponse response = ApiRequests.checkLogin(this.mobile, sign, StringUtils2.nullToEmpty(this.loginPassword));
            String body = null ;
            if (response.success && response.code == 200) {
                body = response.body;
            }
            if(StringUtils2.isEmptyValue(body)){
                return null;
            }
            CheckMobileBean checkMobileBean = jsonUtil.fromJson(body, CheckLoginAsyncTask.CheckMobileBean.class);
            // The username is stored only when errno is 0, 101 or 103. Any other errno is still
            // returned to the callback, but the preference is left untouched.
            if ( checkMobileBean!=null && (checkMobileBean.getErrno() == 0 || checkMobileBean.getErrno()==101 || checkMobileBean.getErrno() == 103)) {

                PreferenceStore.getInstance().putString("common_key_login_username",StringUtils2.nullToEmpty(mobile));
            }
            return checkMobileBean;
        }
        return null;
    }


    /**
     * Extends BaseBean with the popup button, the send-mobile tips text and the need_code_login
     * flag parsed from the check reply. It is Serializable, so it can be passed between
     * components.
     */
    public static class CheckMobileBean extends BaseBean implements Serializable {


        private DialogButton popup;

        private String send_mobile_tips;
        // 是否需要验证码登录
        private String need_code_login;

        public String getNeed_code_login() {
            return need_code_login;
        }

        public DialogButton getPopup() {
            return popup;
        }

        public String getSend_mobile_tips() {
            return send_mobile_tips;
        }

        public void setNeed_code_login(String need_code_login) {
            this.need_code_login = need_code_login;
        }

        public void setPopup(DialogButton popup) {
            this.popup = popup;
        }

        public void setSend_mobile_tips(String send_mobile_tips) {
            this.send_mobile_tips = send_mobile_tips;
        }
    }
}
