/*
 * Requests live-room initialization data and gives the raw JSON to a ResultListener2.
 * doInBackground turns a failed, non-200 or empty response into "", and onPostExecute puts that
 * string under "resultStr" and reports it with a callback code.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播初始化调用
 */
public class DefaultRequestTask extends AsyncTask<String, Integer, String> {
	
	private ResultListener2 listener = null;
	/**
	 * -1 marks that no code was given, as with the one-argument constructor; onPostExecute then
	 * reports with 103 instead.
	 */
	private int callbackType = -1;//用于判断要返回数据的方法

	public DefaultRequestTask(ResultListener2 listener){
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Execute arguments are not read; the request takes no input.
		HttpClient.ApiResponse result = ApiRequests.requestLiveInit();
		String jsonString = null;
		if (result.success && result.statusCode == 200) jsonString = result.body;
		return StringUtils2.isEmptyValue(jsonString) ? "" : jsonString;
	}
	
	public DefaultRequestTask(ResultListener2 listener, int callbackType){
		this.listener = listener;
		this.callbackType = callbackType;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if(listener!=null){
			if(callbackType>-1){
				listener.onSuccess3(callbackType, resultMap);
			}else {
				listener.onSuccess3(103, resultMap);
			}
		}
	}
}
