/*
 * Calls createPk with the first six execute arguments and passes the raw body to the listener as
 * "resultStr" under code 100.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveRequestAsyncTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 listener = null;
	
	public LiveRequestAsyncTask(ResultListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr = null;

		// Fewer than six arguments throws ArrayIndexOutOfBoundsException before any request is
		// sent.
		HttpClient.ApiResponse response = ApiRequests.createPk(params[0], params[1], params[2],
				params[3], params[4], params[5]);
		if (response.success && response.code == 200 ) {
			resultStr = response.data ;
		}
		// A failed, non-200 or empty response becomes "". No errno check is made, so the listener
		// sees error bodies as they are.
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
			listener.onSuccess3(100, map);
		}
	}
}
