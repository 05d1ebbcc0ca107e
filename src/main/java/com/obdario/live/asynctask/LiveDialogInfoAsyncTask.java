/*
 * Fetches gift info for a type and delivers it to the listener as a DialogInfo under code 1,
 * together with the requested type. doInBackground stores the type in a field and onPostExecute
 * reads it back, so doInBackground must run first.
 */
package com.obdario.live.asynctask;

import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.entity.DialogInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDialogInfoAsyncTask extends
		AsyncTask<String, Integer, DialogInfo> {
	private ResultListener2 listener = null;
	private String type = "";

	public LiveDialogInfoAsyncTask(ResultListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected DialogInfo doInBackground(String... params) {
		type = params[0];
		HttpClient.ApiResponse response = ApiRequests.getGiftInfo(type);
		if (response.success && response.code == 200 ) {
			try {
				JSONObject jsonObject = new JSONObject(response.data);
				// Only the presence of errno is checked, not its value. A missing "info" object
				// throws JSONException, which is swallowed, so the result is null.
				if (jsonObject.has("errno")) {
					return new Gson().fromJson(jsonObject.getJSONObject("info").toString(), DialogInfo.class);
				}
				
			} catch (JSONException e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(DialogInfo result) {
		Map<String, Object> map = new HashMap<String, Object>();
		// dialogInfo is null after any failed request, non-200 reply or parse error.
		map.put("dialogInfo", result);
		map.put("type", type);
		listener.onSuccess3(1, map);
	}

}
