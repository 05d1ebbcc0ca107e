/*
 * Fetches a profile with ApiRequests.getUserInfoBase using the user and peer ids given at
 * construction and parses it into a UserInfo; execute arguments are ignored. It returns null when
 * the response is unsuccessful, not 200, or has an empty body. Unlike UserProfileSyncTask, it
 * caches and merges nothing.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.user.model.UserInfo;

/**
 * 获取用户信息异步任务
 */
public class UserProfileTask extends BaseAsyncTask<String, Integer, UserInfo> {

	private String userId;
	private String peerId;

	public UserProfileTask(String userId, String peerId, AsyncTaskCallback<UserInfo> listener) {
		super(listener);
		this.userId = userId;
		this.peerId = peerId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserInfo doInBackground(String... args) {
		HttpClient.ApiResponse response = ApiRequests.getUserInfoBase(userId, peerId);
		String            userInfoString   = response.success && response.code == 200 ? response.body : null;
		UserInfo userInfo = null;
		if (StringUtils2.isEmptyValue(userInfoString)) {
			return userInfo;
		}

		GsonParser parser = new GsonParser();
		userInfo = parser.fromJson(userInfoString, UserInfo.class);
		return userInfo;
	}

}
