/*
 * Opens packets in the background, either by a cache key or by three arguments plus an optional
 * extra value. The raw reply goes to the listener under requestType, in a map keyed "resultStr".
 * The constructor used decides which request runs: the cache-key constructor selects
 * getOpenPackets, the other two select openPackets. Failed or empty replies are passed on as "".
 */
package com.obdario.live.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

public class LiveRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int requestType = 0;
	private String extraParam = "";
	/**
	 * Non-empty only when the cache-key constructor was used, and it decides the branch in
	 * doInBackground.
	 */
	private String cacheKey = "";

	public LiveRequestTask(ResultListener2 callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		// All three arguments are read before the branch, so at least three must be passed even
		// when the cache key is used.
		String firstArg = args[0];
		String secondArg = args[1];
		String thirdArg = args[2];
		ApiResponse response;
		if (StringUtil.isNotEmpty(cacheKey)){
			response = ApiRequests.getOpenPackets(cacheKey);
		}else{
			response = ApiRequests.openPackets(firstArg, secondArg, thirdArg, extraParam);
		}
		String result = (!response.success || response.code != 200) ? null : response.data;
		return StringUtils2.isEmptyValue(result) ?"":result;
	}

	@Override
	protected void onPostExecute(String result) {
		AppLogs.logWarningWithTag("Avery", "result===" + result);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (callback != null) {
			AppLogs.logWarningWithTag("Avery", "iAscTaskCallBack===" + requestType+" result=="+result);
			// requestType doubles as the callback code the listener receives.
			callback.onSuccess3(requestType, map);
		}
	}

	public LiveRequestTask(ResultListener2 callback, String cacheKey, int requestType) {
		this.callback = callback;
		this.cacheKey = cacheKey;
		this.requestType = requestType;
	}

	/**
	 * extraParam stays "" with the other constructors and becomes the fourth openPackets argument.
	 */
	public LiveRequestTask(ResultListener2 callback, int requestType,String extraParam) {
		this.callback = callback;
		this.requestType = requestType;
		this.extraParam = extraParam;
	}

}
