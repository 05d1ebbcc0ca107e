/*
 * Performs a one-tap login by sending loginParam to requestFlashLoginWithToken, parsing the reply
 * into FlashLoginBean and copying it into a UserLoginInfo that is returned to the callback. When
 * errno is 0 and both userid and token are present, the task goes further. It decrypts the
 * password, writes gender, password and login flags to several preference stores, and tags the
 * crash reporter. It then publishes the user to ApplicationBase and UserSession, logs into SIP,
 * saves or updates the user record through UserLoginDao and sends a refresh broadcast. The DAO
 * helpers pick their store by the "userid" preference, so the success branch writes that
 * preference before calling them.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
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

import java.io.Serializable;

/**
 * 闪验获取注册信息
 */
public class ShanyanLoginAsyncTaskNew extends BaseAsyncTask<String, Integer, UserLoginInfo> {

	/**
	 * Passed unchanged to requestFlashLoginWithToken, and the execute params are not used.
	 */
	private String loginParam;
	public ShanyanLoginAsyncTaskNew(AsyncTaskCallback callback, String loginParam) {
		super(callback);
		this.loginParam = loginParam;
	}

	/**
	 * Fetches the DAO keyed by the stored "userid" preference and updates the record with update5.
	 * It does nothing when no DAO is returned.
	 */
	public void updateUserInfo(UserLoginInfo info) {
		UserLoginDao dao = UserLoginDao.getInstance(
				SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(
						"userid"));
		if (dao != null) {
			dao.update5(info);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserLoginInfo doInBackground(String... params) {
		HttpClient.ApiResponse apiResp = ApiRequests.requestFlashLoginWithToken(this.loginParam);
		String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
		// A failed request or an empty body returns null, so the callback gets null rather than a
		// UserLoginInfo carrying an errno.
		if (StringUtils2.isEmptyValue(mResult)) {
			return null;
		}

		FlashLoginBean registerBean = parser.fromJson(mResult, FlashLoginBean.class);

		// The info object is built before the bean is checked, so a reply that parses to null
		// still returns a non-null UserLoginInfo with no fields set.
		UserLoginInfo userLoginInfo = new UserLoginInfo();
		if (registerBean != null) {
			// errno and content are copied for every parsed reply, including unsuccessful logins,
			// so the returned object carries the server's code and content.
			userLoginInfo.setErrno(registerBean.getErrno());
			userLoginInfo.setContent(registerBean.getContent());
			// Profile fields are copied only on complete success, meaning errno 0 plus a non-empty
			// userid and token.
			if (registerBean.getErrno() == 0 && !TextUtils.isEmpty(registerBean.getUserid()) && !TextUtils.isEmpty(registerBean.getToken())) {
				userLoginInfo.setUserid(registerBean.getUserid());
				userLoginInfo.setToken(registerBean.getToken());
				userLoginInfo.setGender(registerBean.getGender());
				userLoginInfo.setAvatar(registerBean.getAvatar());
				userLoginInfo.setIsblank(registerBean.getIsblank());
				// The password arrives encrypted and is decrypted by MyCrpty before it is stored
				// on the info object and in SharePreferenceHelp.
				String pass = MyCrpty.serverCrptyDecryp(registerBean.getPassword(), "YOUR_DECRYPT_KEY");
				userLoginInfo.setUserPassword(pass);

				if (!TextUtils.isEmpty(registerBean.getIsblank())) {
					// isblank is parsed as an integer. A value of "1" stores isGirl as false, and
					// any other number, for example "2", stores true. A non-numeric value makes
					// parseInt throw NumberFormatException out of doInBackground.
					PrefsStore.commitBoolean("isGirl", Integer.parseInt(registerBean.getIsblank()) != 1);
					// commit writes synchronously, and this code runs in doInBackground, off the
					// main thread.
					ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(registerBean.getIsblank())).commit();
				}

				/* 保存默认头像审核状态 */
				CommonUtils.saveAvatarVerifyStatus(registerBean.getUserid(), registerBean.getDefault_avatar_verify());

				// One call takes key-value pairs. It stores the decrypted password and sets area
				// and user name to empty strings.
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(
						"setPassword", pass,
						"setArea", "",
						"setUserName", "");
				PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
				PrefsStore.commitBoolean("last_login_type", false);
				// Crash reports are tied to this userid. The scene tag is set only when
				// DeviceInfoUtils reports that notification permission is needed, and any
				// exception from tagging is swallowed so the login continues.
				CrashReport.setUserId(ApplicationBase.instance, registerBean.getUserid());
				if (DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
					try {
						CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
					} catch (Exception ignored) {

					}
				}
			}
		}

		// This runs only when errno is 0 and both userid and token are present.
		if (userLoginInfo.getErrno() == 0 && !TextUtils.isEmpty(userLoginInfo.getUserid()) && !TextUtils.isEmpty(userLoginInfo.getToken())) {
			// Publishes the session globally. The "userid" preference is written next because the
			// DAO lookups below choose their store from it.
			ApplicationBase.userLoginInfo = userLoginInfo;
			SharePreferenceHelp
					.getInstance(ApplicationBase.instance)
					.setStringValue("userid",
							ApplicationBase.getUserLoginInfo().getUserid());
			// UserSession receives the same id and token, read back from ApplicationBase.
			UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
			UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
			//登录sip
			DorrerelInterface.loginSip(userLoginInfo.getLoginUserName(), userLoginInfo.getToken(), userLoginInfo
					.getUserid());
			// When no DAO is available, hasUserInfo returns false and insertUserInfo also finds no
			// DAO, so nothing is saved.
			if (hasUserInfo(userLoginInfo.getUserid())) {
				updateUserInfo(userLoginInfo);
			} else {
				insertUserInfo(userLoginInfo);

			}
			// The broadcast goes out last, after the user record has been saved or updated.
			BroadcastSender.sendRefreshBroadcast();
		}

		// For a nonzero errno, the returned info holds only the server's errno and content, and
		// none of the session side effects above have run.
		return userLoginInfo;
	}

	/**
	 * Saves a new user record through the DAO chosen by the "userid" preference. It skips the save
	 * when the DAO is null.
	 */
	public void insertUserInfo(UserLoginInfo userLoginInfo) {
		UserLoginDao dao = UserLoginDao
				.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
						.getStringValue("userid"));
		if (dao != null) {
			dao.save(userLoginInfo);
		}
	}
	/**
	 * Reports whether the DAO holds userId and returns false when no DAO exists, which routes the
	 * caller to insertUserInfo.
	 */
	public boolean hasUserInfo(String userId) {
		UserLoginDao dao = UserLoginDao
				.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
						.getStringValue("userid"));
		if (dao != null) {
			return dao.hasUser(userId);
		}
		return false;
	}
	/**
	 * Holds the login reply fields, and errno and content are additionally read through BaseBean
	 * getters. Every value here is a string, so the task converts isblank to an int itself.
	 */
	public static class FlashLoginBean extends BaseBean implements Serializable {
		private String userid;// 用户userid
		private String token;// 用户token
		private String password;// 用户密码

		private String gender;// 用户性别
		private String avatar;// 用户头像URL
		private String is_set;//是否设置密码
		private String isblank;//性别
		private String default_avatar_verify;//默认头像审核状态
		private String to_url;//跳转链接
		private String time;//时间戳


        public String getAvatar() {
            return avatar;
        }

        public String getDefault_avatar_verify() {
            return default_avatar_verify;
        }

        public String getGender() {
            return gender;
        }

        public String getIs_set() {
            return is_set;
        }

        public String getIsblank() {
            return isblank;
        }

        public String getPassword() {
            return password;
        }

        public String getTime() {
            return time;
        }

        public String getTo_url() {
            return to_url;
        }

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDefault_avatar_verify(String default_avatar_verify) {
            this.default_avatar_verify = default_avatar_verify;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIs_set(String is_set) {
            this.is_set = is_set;
        }

        public void setIsblank(String isblank) {
            this.isblank = isblank;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTo_url(String to_url) {
            this.to_url = to_url;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
