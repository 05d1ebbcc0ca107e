/*
 * Queries sign-in information for a user. The background step calls getSignInInfo with the stored
 * signUserId and parses a 200 body into SignInfoResultBean for the callback. A failed or blank
 * response returns null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.daily.data.SignInfoResultBean;

import org.json.JSONException;

/**
 * 签到信息查询
 */
public class SignInInfoAsyncTask extends BaseAsyncTask<String, Integer, SignInfoResultBean> {

	/**
	 * signUserId stays null when the single-argument constructor is used, and that null is passed
	 * as is to getSignInInfo.
	 */
	private String signUserId;

	public SignInInfoAsyncTask(AsyncTaskCallback<SignInfoResultBean> callback) {
		super(callback);
	}

	public SignInInfoAsyncTask(String signUserId, AsyncTaskCallback<SignInfoResultBean> callback) {
		super(callback);
		this.signUserId = signUserId;
	}

	@Override
	protected SignInfoResultBean doInBackground(String... params) throws JSONException {

		HttpClient.ApiResponse apiResp = ApiRequests.getSignInInfo(signUserId);
		String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
		if (StringUtils2.isBlank(mResult)) {
			return null;
		}

		// A new GsonParser is created on each run, and the parsed bean is returned without further
		// checks.
		SignInfoResultBean retBean = new GsonParser().fromJson(mResult, SignInfoResultBean.class);

		return retBean;
	}
}
