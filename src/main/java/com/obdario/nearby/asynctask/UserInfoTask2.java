/*
 * Loads a user's base info through ApiRequests.getUserInfoBase using the first execute argument
 * and parses it with GsonParser into a UserInfo. An unsuccessful or non-200 response, or an empty
 * body, gives null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.user.model.UserInfo;

public class UserInfoTask2 extends BaseAsyncTask<String, Integer, UserInfo> {

	private Gson gson;

	public UserInfoTask2(AsyncTaskCallback<UserInfo> listener) {
		super(listener);
		gson = new Gson();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserInfo doInBackground(String... params) {
		// Only params[0] is read; executing with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		HttpClient.ApiResponse response = ApiRequests.getUserInfoBase(params[0]);
		String userInfoString = response.success && response.code == 200 ? response.body : null;
		UserInfo userInfo = null;
		if (StringUtils2.isEmptyValue(userInfoString)) {
			return userInfo;
		}
		GsonParser parser = new GsonParser();
		userInfo = parser.fromJson(userInfoString, UserInfo.class);

		return userInfo;
	}


}
