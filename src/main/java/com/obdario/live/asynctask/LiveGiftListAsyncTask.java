/*
 * Fetches the gift list for a room, copies some server settings from it into preferences, and
 * caches the body per user and room. It then passes the body to the listener as "resultStr" under
 * code 11. The room id and withFlag come from the constructor, and the cache id, v and c come from
 * the execute arguments in that order.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftListAsyncTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 listener = null;
	/**
	 * False unless the four-argument constructor sets it; passed as the last argument of
	 * getGiftList.
	 */
	private boolean withFlag = false;
	private Context context;
	private String roomId;

	public LiveGiftListAsyncTask(Context context,
			ResultListener2 listener, String roomId) {
		this.listener = listener;
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultStr = null;
		// params must hold at least three entries.
		int cacheId = StringUtils2.parseInt(params[0]);
		String v = params[1];
		String c = params[2];

		HttpClient.ApiResponse response = ApiRequests.getGiftList(roomId, cacheId, v, c, withFlag);
		if (response.success && response.code == 200 ) {
			resultStr = response.data ;
		}
		if (StringUtils2.isEmptyValue(resultStr)) {
			return "";
		}

		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			// A missing errno counts as -1, so the settings are saved only when errno is exactly
			// 0.
			if (jsonObject.optInt("errno", -1) == 0) {
				PrefsStore.commitString(
						"window_type", jsonObject.optString("window_type"));
				if (jsonObject.has("roomchat_send_gold_still")) {
					// The key ends with the current user id, so user 42 gives
					// "me_ROOMCHAT_SEND_GOLD_STILL42".
					PreferenceStore.getInstance().putString(
							"me_ROOMCHAT_SEND_GOLD_STILL"
									+ UserSession.getInstance().getUserId(),
							jsonObject.optString("roomchat_send_gold_still"));
				}
			} 
		} catch (JSONException e) {
		}
		// This runs whatever the errno or parse result, so any non-empty body is cached under
		// "KEY_LIVE_GIFT_LIST_CACHE_" plus the room id, in the current user's store.
		AppCacheDao.forUser(UserSession.getInstance().getUserId()).put("KEY_LIVE_GIFT_LIST_CACHE_" + roomId, resultStr);

		return resultStr;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<>();
		map.put("resultStr", result);
		if(listener != null){
			listener.onSuccess3(11, map);
		}
	}

	public LiveGiftListAsyncTask(Context context,
			ResultListener2 listener, String roomId, boolean withFlag) {
		this.listener = listener;
		this.context = context;
		this.roomId = roomId;
		this.withFlag = withFlag;
	}
}
