/*
 * Asks the server whether the user's mobile number can be changed and parses a non-blank reply
 * into ChangePhoneCheckBean; otherwise the result is null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.ChangePhoneCheckBean;

import org.json.JSONException;

public class ChangePhoneCheckAsyncTask extends TagPopupAsyncTask<Void, Integer, ChangePhoneCheckBean> {
	/**
	 * Static and volatile, so a value written on one thread is seen on another; this class only
	 * ever clears it.
	 */
	public static volatile boolean loading;

	public ChangePhoneCheckAsyncTask(AsyncTaskCallback<ChangePhoneCheckBean> callback) {
		// Passes two false flags to the base task; their meaning is defined there.
		super(callback, false, false);
	}

	@Override
	protected ChangePhoneCheckBean doInBackground(Void... params) throws JSONException {
		ApiResponse ar = ApiRequests.checkChangeMobile();
		String strResult = null;
		
		if(ar.success && ar.code == 200) {
			strResult = ar.data;
		}
		
		if (StringUtils2.isBlank(strResult)) {
			return null;
		} else {
			return parser.fromJson(strResult, ChangePhoneCheckBean.class);
		}
	}

	@Override
	protected void onPostExecute(ChangePhoneCheckBean result) {
		// Cleared before the base callback runs, so code inside the callback already sees loading
		// as false.
		loading = false;
		super.onPostExecute(result);
	}
}
