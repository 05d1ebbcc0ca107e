/*
 * Sends a control setting with a type and an optional value, then reports the raw reply together
 * with that type to the listener.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveTypeRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = -1;
	private String type = "";
	public LiveTypeRequestTask(ResultListener2 callback, int code) {
		this.callback = callback;
		this.callbackCode = code;
	}

	@Override
	protected String doInBackground(String... args) {
		// Kept in a field so onPostExecute can put it in the map under "type" next to the reply.
		type = args[0];
		// A missing second argument is sent as "", so args {"t"} calls setControl("t", "").
		ApiResponse response = ApiRequests.setControl(args[0],args!=null&&args.length>1 ? args[1] : "");
		String result = (!response.success || response.code != 200) ? null : response.data;
		return StringUtils2.isEmptyValue(result) ?"":result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		map.put("type", type);
		// The callback fires only for a code of 0 or more, so the default -1 never triggers it.
		if (callback!=null && callbackCode > -1){
			callback.onSuccess3(callbackCode, map);
		}
	}

}
