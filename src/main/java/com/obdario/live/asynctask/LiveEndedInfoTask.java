/*
 * Requests end-of-live info for one room in the background, then passes the response text to
 * onSuccess3 under the caller's code whenever a callback is set. A failed or empty reply is passed
 * on as an empty string, so there is no separate error path.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播结束页的信息：按房间号 args[0] 请求主播资料与推荐列表，原样把返回交给 callbackCode 对应的回调。
 */
public class LiveEndedInfoTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int callbackCode = 0;

	public LiveEndedInfoTask(ResultListener2 callback, int callbackCode) {
		this.callback = callback;
		this.callbackCode = callbackCode;
	}

	@Override
	protected String doInBackground(String... args) {
		ApiResponse response = ApiRequests.getLiveEndInfo(args[0]);
		// Reads code and data from the response, where the other tasks in this package read
		// statusCode and content.
		String result = (!response.success || response.code != 200) ? null : response.data;
		// 失败与空返回都交出 ""
		return StringUtils2.isEmptyValue(result) ? "" : result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The map is built even when there is no callback; resultStr here is never null, only ""
		// or the response text.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (null != callback) {
			callback.onSuccess3(callbackCode, map);
		}
	}
}
