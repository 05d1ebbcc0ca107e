/*
 * Sends openQingmeng with the first two execute arguments and passes the raw body to the listener
 * as "resultStr", using the request code given at construction.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveIndexAsyncTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 listener = null;
	/**
	 * Passed unchanged as the first argument of onSuccess3.
	 */
	private int code = 0;
	
	public LiveIndexAsyncTask(ResultListener2 listener, int code) {
		this.listener = listener;
		this.code = code;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr = null;

		HttpClient.ApiResponse response = ApiRequests.openQingmeng(params[0], params[1]);
		if (response.success && response.code == 200 ) {
			resultStr = response.data ;
		}
		// A failed, non-200 or empty response becomes "". No errno check is made, so error bodies
		// reach the listener as they are.
		if (StringUtils2.isEmptyValue(resultStr)) {
			return "";
		}
		
		return resultStr;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<>();
		map.put("resultStr", result);
		if(listener != null){
			listener.onSuccess3(code, map);
		}
	}
}
