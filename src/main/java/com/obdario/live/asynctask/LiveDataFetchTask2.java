/*
 * Fetches the gift-send list for the id in params[0] and passes the JSON body to a ResultListener2
 * under "resultStr". The body becomes "" when the request fails, is not 200 or has an empty body.
 * The callback code given to the constructor is passed back unchanged with the result.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveDataFetchTask2 extends AsyncTask<String, Integer, String> {

	private ResultListener2 listener = null;
	private int callbackType = 0;//用于判断要返回数据的方法

	public LiveDataFetchTask2(ResultListener2 listener, int callbackType){
		this.listener = listener;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is read; any extra arguments are ignored.
		HttpClient.ApiResponse result = ApiRequests.getGiftSendList(params[0]);
		String jsonResultStr = null;
		if (result.success && result.statusCode == 200) jsonResultStr = result.body;
		if (StringUtils2.isEmptyValue(jsonResultStr)) {
			return "";
		} else {
			return jsonResultStr;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if(listener!=null){
			listener.onSuccess3(callbackType, resultMap);
		}
	}
}
