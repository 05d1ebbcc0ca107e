/*
 * Submits packets with four per-call arguments plus one value fixed at construction. The raw reply
 * goes to the listener under the caller's code, in a map keyed "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveParamRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = 0;
	/**
	 * Given once in the constructor and sent as the fifth putPackets argument on every run.
	 */
	private String extraParam;

	public LiveParamRequestTask(ResultListener2 callback, int callbackCode,String extraParam) {
		this.callback = callback;
		this.callbackCode = callbackCode;
		this.extraParam = extraParam;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... args) {
		// Needs at least four args, which fill the first four putPackets parameters in order.
		ApiResponse response = ApiRequests.putPackets(args[0],args[1],args[2],args[3],extraParam);
		String result = (!response.success || response.code != 200) ? null : response.data;
		// A failed call or non-200 code yields null here, and the emptiness check turns it into ""
		// for the listener.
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
