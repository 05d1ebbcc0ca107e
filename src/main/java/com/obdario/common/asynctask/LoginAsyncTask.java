/*
 * Logs in with a name and password through the flash-login endpoint and, on success, makes that
 * user the current one across the app. doInBackground parses the body as
 * ShanyanLoginAsyncTaskNew.FlashLoginBean and copies it into a UserLoginInfo. It writes
 * preferences, the crash-report user id and the decrypted password, then sets
 * ApplicationBase.userLoginInfo, UserSession, the SIP login and the saved-user store, and
 * broadcasts a refresh. The returned info carries errno and content even on failure, and null
 * means no usable response. Each saved-user helper opens UserLoginDao keyed by the stored "userid"
 * preference.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.UserLoginDao;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * @ClassName LoginAsyncTask.java
 * @Description 功能说明：用于登录的异步Task
 */
public class LoginAsyncTask extends BaseAsyncTask<String, Integer, UserLoginInfo> {

    private String loginName;//用户名
    private String password;//密码

    public LoginAsyncTask(AsyncTaskCallback<UserLoginInfo> asyncTaskCallback, String loginName, String password) {
        super(asyncTaskCallback);
        this.loginName = loginName;
        this.password = password;
    }

    /**
     * 更新已保存的登录用户
     *
     * @param info 登录对象
     */
    public void updateLoginInfo(UserLoginInfo info) {
        // The DAO is looked up by the stored "userid"; when getInstance returns null, nothing is
        // updated.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.update5(info);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        String result = null;
        // The varargs params are ignored; the credentials come from the constructor.
        HttpClient.ApiResponse response = ApiRequests.requestFlashLogin(loginName, password);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Returns null when the request failed or the body is empty by StringUtils2's test, so
        // callers must tell null apart from an error errno.
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        }
        ShanyanLoginAsyncTaskNew.FlashLoginBean o = JsonParseHelper.fromJson(result, ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
        UserLoginInfo loginInfo = new UserLoginInfo();
        if (o != null) {
            // errno and content are copied for every parsed response, so a failed login still
            // returns its code and message.
            loginInfo.setErrno(o.getErrno());
            loginInfo.setContent(o.getContent());
            if (o.getErrno() == 0) {
                // Success needs errno 0 plus a non-empty userid and token; with errno 0 alone,
                // only errno and content are filled.
                if (!TextUtils.isEmpty(o.getUserid()) && !TextUtils.isEmpty(o.getToken())) {
                    loginInfo.setUserid(o.getUserid());
                    loginInfo.setToken(o.getToken());
                    loginInfo.setGender(o.getGender());
                    loginInfo.setAvatar(o.getAvatar());
                    loginInfo.setIsblank(o.getIsblank());
                    // The server's password field is decrypted with the key string, and the plain
                    // value is stored in loginInfo and in preferences.
                    String userPassword = MyCrpty.serverCrptyDecryp(o.getPassword(), "YOUR_SERVER_CRYPT_KEY");
                    loginInfo.setUserPassword(userPassword);
                    if (!TextUtils.isEmpty(o.getIsblank())) {
                        // isblank is parsed as an int: 1 stores isGirl as false, any other number
                        // true. A non-numeric value throws NumberFormatException out of
                        // doInBackground.
                        PrefsStore.commitBoolean("isGirl", Integer.parseInt(o.getIsblank()) != 1);
                        ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(o.getIsblank())).commit();
                    }
                    CommonUtils.saveAvatarVerifyStatus(o.getUserid(), o.getDefault_avatar_verify());
                    // The arguments are key/value pairs: the password is saved and the area and
                    // user name are set to empty strings.
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", userPassword, "setArea", "", "setUserName", "");
                    PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
                    PrefsStore.commitBoolean("last_login_type", false);

                    CrashReport.setUserId(ApplicationBase.instance, o.getUserid());
                    //用户是否是关闭通知权限的用户，是 -- 上传
                    if (DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
                        try {
                            CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                        }catch (Exception e){}
                    }
                }
            } else if (o.getErrno() == 612) {
                UrlJumpHelper.jump((Object) o.getTo_url());
            }
        }

        // This is the same test as the copy block above, so it passes only when userid and token
        // were filled from a successful response.
        if (loginInfo.getErrno() == 0 && !TextUtils.isEmpty(loginInfo.getUserid()) && !TextUtils.isEmpty(loginInfo.getToken())) {
            ApplicationBase.userLoginInfo = loginInfo;
            // The new userid is stored first, because hasSavedUser, updateLoginInfo and
            // saveLoginInfo all open the DAO keyed by this preference.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
            // A known user is updated rather than saved again, so the store keeps one entry per
            // userid.
            if (hasSavedUser(loginInfo.getUserid())) {
                updateLoginInfo(loginInfo);
            } else {
                saveLoginInfo(loginInfo);
            }
            // The refresh broadcast is sent last, after the session, SIP login and saved-user
            // store are all set.
            BroadcastSender.sendRefreshBroadcast();
        }
        return loginInfo;
    }

    /**
     * 增加一个登录用户
     *
     * @param info 登录对象
     */
    public void saveLoginInfo(UserLoginInfo info) {
        // Keyed the same way as updateLoginInfo; if getInstance returns null, nothing is saved.
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            userLoginDao.save(info);
        }
    }

    /**
     * Returns false when no DAO is available, which makes the login flow call saveLoginInfo.
     */
    public boolean hasSavedUser(String userid) {
        UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (userLoginDao != null) {
            return userLoginDao.hasUser(userid);
        }
        return false;
    }

}
