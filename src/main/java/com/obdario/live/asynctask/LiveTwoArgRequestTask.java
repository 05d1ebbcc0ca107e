/*
 * Calls notifyScreenSuccess with two arguments and passes the raw reply to the listener under the
 * caller's code, in a map keyed "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveTwoArgRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = 0;

	public LiveTwoArgRequestTask(ResultListener2 callback, int callbackCode) {
		this.callback = callback;
		this.callbackCode = callbackCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		// Requires at least two arguments, forwarded in order.
		ApiResponse response = ApiRequests.notifyScreenSuccess(args[0],args[1]);
		String result = (!response.success || response.code != 200) ? null : response.data;
		// A failed call or a code other than 200 yields null, which the emptiness check turns into
		// "".
		return StringUtils2.isEmptyValue(result) ?"":result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (null != callback) {
			callback.onSuccess3(callbackCode, map);
		}
	}


}
