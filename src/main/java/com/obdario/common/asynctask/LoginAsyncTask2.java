/*
 * Logs a user in off the main thread and turns the server's reply into a UserLoginInfo. On success
 * it spreads the new session across preferences, the in-memory session holders, crash reporting,
 * the SIP login and the local user store, then sends a refresh broadcast. doInBackground drives
 * the whole flow. Each of the three helper methods looks up the user DAO by the "userid"
 * preference, which doInBackground writes just before calling them, so they act on the new user's
 * store.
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

public class LoginAsyncTask2 extends BaseAsyncTask<String, Integer, UserLoginInfo> {
    private String userName;
    private String password;
    private String loginType;

    /**
     * The name, password and login type are passed unchanged to flashLogin2; the varargs given to
     * execute are ignored.
     */
    public LoginAsyncTask2(AsyncTaskCallback<UserLoginInfo> callback, String lLoginInPOST_USER_NAME, String lLoginInPOST_USER_PASSWORD, String loginType) {
        super(callback);
        this.userName = lLoginInPOST_USER_NAME;
        this.password = lLoginInPOST_USER_PASSWORD;
        this.loginType = loginType;
    }


    /**
     * Overwrites the stored record for this user through update5; does nothing if no DAO exists
     * for the stored user id.
     */
    public void updateUserInfo(UserLoginInfo userLoginInfo) {
        UserLoginDao mUserLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (mUserLoginDao != null) {
            mUserLoginDao.update5(userLoginInfo);
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected UserLoginInfo doInBackground(String... aParams) {
        HttpClient.ApiResponse apiResponse = ApiRequests.flashLogin2(userName, password, loginType);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.body;
        }
        // A null or empty body returns null, so callers can tell a failed request from a server
        // reply that carries an error number.
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        } else {
            // errno and content are copied whenever parsing gives a bean, so failure codes and
            // their messages still reach the caller.
            ShanyanLoginAsyncTaskNew.FlashLoginBean flashLoginBean = RecommendListTask.fromJson(result, ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
            UserLoginInfo userLoginInfo = new UserLoginInfo();
            if (null != flashLoginBean) {
                userLoginInfo.setErrno(flashLoginBean.getErrno());
                userLoginInfo.setContent(flashLoginBean.getContent());
                if (flashLoginBean.getErrno() == 0) {
                    // User fields are filled only when both userid and token are present;
                    // otherwise the check below fails and nothing is persisted.
                    if (!TextUtils.isEmpty(flashLoginBean.getUserid()) && !TextUtils.isEmpty(flashLoginBean.getToken())) {
                        userLoginInfo.setUserid(flashLoginBean.getUserid());
                        userLoginInfo.setToken(flashLoginBean.getToken());
                        userLoginInfo.setGender(flashLoginBean.getGender());
                        userLoginInfo.setAvatar(flashLoginBean.getAvatar());
                        userLoginInfo.setIsblank(flashLoginBean.getIsblank());
                        String temp = flashLoginBean.getPassword();
                        // The password in the reply is decrypted before it is kept on the info and
                        // saved under "setPassword", which also clears "setArea" and
                        // "setUserName".
                        String serverPassword = MyCrpty.serverCrptyDecryp(temp, "<DECRYPT_KEY>");
                        userLoginInfo.setUserPassword(serverPassword);
                        if (!TextUtils.isEmpty(flashLoginBean.getIsblank())) {
                            // For example, isblank "1" stores isGirl as false and "2" stores it as
                            // true; the parsed number is also saved as "isblank".
                            PrefsStore.commitBoolean("isGirl", 1 != Integer.parseInt(flashLoginBean.getIsblank()));
                            ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(flashLoginBean.getIsblank())).commit();
                        }
                        CommonUtils.saveAvatarVerifyStatus(flashLoginBean.getUserid(), flashLoginBean.getDefault_avatar_verify());
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", serverPassword, "setArea", "", "setUserName", "");
                        PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                        PrefsStore.commitBoolean("last_login_type", false);
                        CrashReport.setUserId(ApplicationBase.instance, flashLoginBean.getUserid());
                        if (DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
                            // The scene tag is set only when the device needs notification
                            // permission, and any exception is swallowed so login carries on.
                            try {
                                CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                            } catch (Exception ex) {

                            }
                        }
                    }

                } else if (flashLoginBean.getErrno() == 612) {
                    // Code 612 passes to_url to handleToUrl; the info is still returned with errno
                    // 612.
                    RealmNameTask.handleToUrl(flashLoginBean.getTo_url());
                }


            }

            if (userLoginInfo.getErrno() == 0 && !TextUtils.isEmpty(userLoginInfo.getUserid()) && !TextUtils.isEmpty(userLoginInfo.getToken())) {
                ApplicationBase.userLoginInfo = userLoginInfo;
                // Must run before hasUserInfo, saveUserInfo and updateUserInfo, because they look
                // up the DAO by this preference.
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
                UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
                UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
                DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(),userLoginInfo.getToken(),userLoginInfo.getUserid());

                // Updates the record if this user is already stored, otherwise saves a new one.
                if (hasUserInfo(userLoginInfo.getUserid())) {
                    updateUserInfo(userLoginInfo);
                } else {
                    saveUserInfo(userLoginInfo);
                }
                BroadcastSender.sendRefreshBroadcast();
            }
            // Returned even on failure, carrying the server's errno and content for the callback.
            return userLoginInfo;
        }
    }

    /**
     * Adds a new record for the user; does nothing if no DAO exists.
     */
    public void saveUserInfo(UserLoginInfo userLoginInfo) {
        UserLoginDao mUserLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (mUserLoginDao != null) {
            mUserLoginDao.save(userLoginInfo);
        }
    }

    /**
     * Reports false when no DAO exists, which makes the caller try saveUserInfo, which then also
     * does nothing.
     */
    public boolean hasUserInfo(String userid) {
        UserLoginDao mUserLoginDao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (mUserLoginDao != null) {
            return mUserLoginDao.hasUser(userid);
        }
        return false;
    }
}
