/*
 * Sends addFollow with the first two execute arguments and records the follow state locally when
 * the server reports success. It returns the raw body to the listener as "resultStr" under code
 * 103. The tag given at construction travels in the same map under "Object".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFollowAsyncTask extends AsyncTask<String, Integer, String> {
	private final static String TAG = "LiveFollowAsynctask";
	private ResultListener2 listener = null;
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private String tag = null;

	public LiveFollowAsyncTask(ResultListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr = null;

		HttpClient.ApiResponse response = ApiRequests.addFollow(params[0], params[1]);
		if (response.success && response.code == 200 ) {
			resultStr = response.data ;
		}
		if (StringUtils2.isEmptyValue(resultStr)) {
			return "";
		}
		
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// The follow is recorded only when errno is 0 and isfollowed can be read as an int. If
			// either key is missing or not numeric, getInt throws, the exception is swallowed and
			// the body is still returned unchanged.
			if (jsonObject.has("errno")) {
				int errno = jsonObject.getInt("errno");
				int isFollowed = jsonObject.getInt("isfollowed");
				// The stored value is isfollowed turned into text, so for example 1 becomes "1".
				if(errno == 0){
					CommonUtils.recordChatAction(params[0], String.valueOf(isFollowed));  // 记录关注动作
				}
			}
		} catch (JSONException e) {
		}

		return resultStr;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<>();
		map.put("resultStr", result);
		map.put("Object", tag);
		if(listener != null){
			listener.onSuccess3(103, map);
		}
	}

	public LiveFollowAsyncTask(ResultListener2 listener, String tag) {
		this.listener = listener;
		this.tag = tag;
	}
}
