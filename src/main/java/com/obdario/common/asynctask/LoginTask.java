/*
 * Performs a flash login with the given name, password and country and maps the server reply into
 * a UserLoginInfo. On success it installs that object as the app-wide session: global login info,
 * preferences, the user session, the SIP login, the per-user login cache and a refresh broadcast.
 * When the reply parses, the returned object carries the server errno and content so the callback
 * can inspect failures; it is null when the request failed or the body was empty. A 612 reply is
 * handed to RealmNameTask for redirection instead.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.cache2.UserLoginDao;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 *
 * 登录
 *
*/
public class LoginTask extends BaseAsyncTask<String, Integer, UserLoginInfo> {

	private String loginName, password, country;

	public LoginTask(AsyncTaskCallback<UserLoginInfo> callback, String loginName,
                     String password, String country) {
		super(callback);
		this.loginName = loginName;
		this.password = password;
		this.country = country;
	}

	/**
	 * Looks up the DAO through the stored "userid" preference and updates the cached record;
	 * nothing happens if no DAO is returned.
	 */
	public void updateLoginInfo(UserLoginInfo bean) {
		UserLoginDao dao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		if (dao != null) {
			dao.update5(bean);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserLoginInfo doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.flashLogin(loginName, password, country);
		String result = null;
		if (response.success && response.code == 200) {
			result = response.data;
		}

		if (StringUtil.isEmptyValue(result))
			return null;

		GsonParser parser = new GsonParser();
		ShanyanLoginAsyncTaskNew.FlashLoginBean flashLoginBean = parser.fromJson(result, ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
		UserLoginInfo msg = new UserLoginInfo();
		if (flashLoginBean != null) {
			msg.setErrno(flashLoginBean.getErrno());
			msg.setContent(flashLoginBean.getContent());


			// Session fields are copied only when errno is 0 and both userid and token are
			// non-empty; otherwise msg keeps just errno and content.
			if (flashLoginBean.getErrno() == 0) {

				if (!TextUtils.isEmpty(flashLoginBean.getUserid()) && !TextUtils.isEmpty(flashLoginBean.getToken())) {
					msg.setUserid(flashLoginBean.getUserid());
					msg.setToken(flashLoginBean.getToken());
					msg.setGender(flashLoginBean.getGender());
					msg.setAvatar(flashLoginBean.getAvatar());
					msg.setIsblank(flashLoginBean.getIsblank());
					// The password arrives encrypted and is decrypted before being stored on msg
					// and in preferences.
					String passw = MyCrpty.serverCrptyDecryp(flashLoginBean.getPassword(), "YOUR_DECRYPT_KEY");
					msg.setUserPassword(passw);
					if (!TextUtils.isEmpty(flashLoginBean.getIsblank())) {
						// An isblank of "1" stores isGirl as false, and any other number stores
						// true; a non-numeric value makes Integer.parseInt throw.
						PrefsStore.commitBoolean("isGirl", Integer.parseInt(flashLoginBean.getIsblank()) == 1 ? false : true);
						ApplicationBase.defaultPreferences.edit().putInt("isblank", Integer.parseInt(flashLoginBean.getIsblank())).commit();
					}
					CommonUtils.saveAvatarVerifyStatus(flashLoginBean.getUserid(), flashLoginBean.getDefault_avatar_verify());
					SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setPassword", passw, "setArea", "", "setUserName", "");
					PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
					PrefsStore.commitBoolean("last_login_type", false);
					// Tags Bugly crash reports with this user id.
					CrashReport.setUserId(ApplicationBase.instance, flashLoginBean.getUserid());
					if (DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
						try {
							// Any exception from setting the scene tag is swallowed so it cannot
							// abort the login.
							CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
						} catch (Exception e) {

						}
					}
				}
			} else if (flashLoginBean.getErrno() == 612) {
				RealmNameTask.handleRedirect((Object) flashLoginBean.getTo_url());
			}
		}
		// Repeats the success test on msg, which holds a userid and token only if the errno 0
		// branch above set them.
		if (msg.getErrno() == 0 && !TextUtils.isEmpty(msg.getUserid()) && !TextUtils.isEmpty(msg.getToken())) {
			ApplicationBase.userLoginInfo = msg;
			// This preference must be written before hasLoginInfo, updateLoginInfo and
			// saveLoginInfo run, because each fetches its DAO through "userid".
			SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
			UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
			UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
			DorrerelInterface.loginSip(msg.getLoginUserName(), msg.getToken(), msg.getUserid());
			// An existing cached record for this user is updated; otherwise a new record is saved.
			if (hasLoginInfo(msg.getUserid())) {
				updateLoginInfo(msg);
			} else {
				saveLoginInfo(msg);
			}
			BroadcastSender.sendRefreshBroadcast();
		}

		return msg;
	}

	//缓存登陆信息
	public void saveLoginInfo(UserLoginInfo bean) {
		UserLoginDao dao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		if (dao != null) {
			dao.save(bean);
		}
	}

	/**
	 * Returns false when no DAO is available, which sends the caller to saveLoginInfo.
	 */
	public boolean hasLoginInfo(String userid) {
		UserLoginDao dao = UserLoginDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		if (dao != null) {
			return dao.hasUser(userid);
		}
		return false;
	}
}
