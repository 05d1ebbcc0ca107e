/*
 * Requests packet details with three string arguments and hands the raw reply text to the listener
 * under the caller's code, in a map keyed "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveInfoRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = 0;

	public LiveInfoRequestTask(ResultListener2 callback, int callbackCode) {
		this.callback = callback;
		this.callbackCode = callbackCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... args) {
		// Callers must pass at least three arguments, and each is forwarded in order to
		// getPacketsDetail.
		ApiResponse response = ApiRequests.getPacketsDetail(args[0],args[1],args[2]);
		String result = (!response.success || response.code != 200) ? null : response.data;
		// Failure, a code other than 200 or an empty body all collapse to "", which is what the
		// listener receives.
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
