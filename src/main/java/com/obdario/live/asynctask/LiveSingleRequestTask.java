/*
 * Fetches a packet list for a single id and reports the raw reply, or "" on failure, to the
 * listener. The reply goes under the caller's code, in a map keyed "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveSingleRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = 0;

	public LiveSingleRequestTask(ResultListener2 callback, int callbackCode) {
		this.callback = callback;
		this.callbackCode = callbackCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... args) {
		// Only the first argument is used, and extra arguments are ignored.
		ApiResponse response = ApiRequests.getPacketsList(args[0]);
		String result = (!response.success || response.code != 200) ? null : response.data;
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

	

    /**
     * The cast makes the String array itself serve as execute's varargs array, instead of being
     * wrapped as one element.
     */
    public void executeRequest(String... params) {
        execute((Object[]) params);
    }
}
