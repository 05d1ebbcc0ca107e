/*
 * Requests user information for two caller-supplied values plus an optional extra parameter, then
 * passes the JSON body or "" to a ResultListener2 under "resultStr" with the constructor's
 * callback code. A result becomes "" when the request fails, the status is not 200, the body is
 * empty, or the parsed body carries an errno other than "0".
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

/**
 * 拉取好友信息
 */
public class DynamicRequestTask extends AsyncTask<String, Integer, String> {
	
	private ResultListener2 listener = null;
	private int callbackType = 0;//用于判断要返回数据的方法
	/**
	 * Sent as the third argument of getUserInfo; it stays "" unless the three-argument constructor
	 * sets it.
	 */
	private String extraParam = "";

	public DynamicRequestTask(ResultListener2 listener, int callbackType){
		this.listener = listener;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// execute must receive at least two arguments, or params[1] is out of range.
		HttpClient.ApiResponse result = ApiRequests.getUserInfo(params[0], params[1], extraParam);
		String jsonString = null;
		if (result.success && result.statusCode == 200) jsonString = result.body;
		if (StringUtils2.isEmptyValue(jsonString)) {
			return "";
		} else {
			// When parseJsonObject gives null or errno is absent, the body is returned unchanged;
			// for example {"errno":"3"} becomes "" while {"data":{}} passes through.
			JSONObject object = JsonUtils.parseJsonObject(jsonString, false);
			if (object != null) {
				String errno = object.optString("errno");
				if(StringUtils2.isNotEmptyValue(errno)){
					if(!"0".equals(errno)){
						return "";
					}
				}
			}
		}
		return jsonString;
	}

	public DynamicRequestTask(ResultListener2 listener, int callbackType, String extraParam){
		this.listener = listener;
		this.callbackType = callbackType;
		this.extraParam = extraParam;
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
