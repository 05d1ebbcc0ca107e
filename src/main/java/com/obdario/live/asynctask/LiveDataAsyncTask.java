/*
 * Requests streamDisabled for one id and hands the reply body to the listener as "resultStr",
 * under the request code given at construction. doInBackground keeps the body only on a successful
 * 200 response. It turns the body into an empty string when the body is empty or carries a
 * non-zero errno.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveDataAsyncTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 listener = null;
	/**
	 * Passed unchanged as the first argument of onSuccess3.
	 */
	private int code = 0;
	
	public LiveDataAsyncTask(ResultListener2 listener, int code) {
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

		HttpClient.ApiResponse response = ApiRequests.streamDisabled(params[0]);
		if (response.success && response.code == 200 ) {
			resultStr = response.data ;
		}
		if (StringUtils2.isEmptyValue(resultStr)) {
			return "";
		}

		JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
		if(jsonObject != null){
			String errno = jsonObject.optString("errno");
			// An absent errno or an errno of "0" keeps the body, while for example errno "3"
			// yields "". When jsonObject is null the errno test is skipped and the raw body is
			// returned.
			if(StringUtils2.isNotEmptyValue(errno) && !"0".equals(errno)){
				return "";
			}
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
