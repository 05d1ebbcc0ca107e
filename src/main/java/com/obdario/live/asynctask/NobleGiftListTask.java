/*
 * Loads the gift list for a live room, caches the raw reply per user and room, and passes it to
 * the listener under code 13 in a map keyed "resultStr". The room id and a flag come from the
 * constructor. The type and two more values come from the arguments.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.HashMap;
import java.util.Map;

public class NobleGiftListTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private Context context;
	private String liveId;
	/**
	 * False unless the four-argument constructor sets it, and forwarded as the last getGiftList
	 * argument.
	 */
	private boolean flag = false;

	public NobleGiftListTask(Context context, ResultListener2 callback, String uid) {
		this.callback = callback;
		this.context = context;
		this.liveId = uid;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		// The first argument is converted from text to an int type before the request.
		int type = StringUtils2.parseInt(args[0]);
		ApiResponse response = ApiRequests.getGiftList(liveId, type, args[1], args[2], flag);
		String result = (!response.success || response.code != 200) ? null : response.data;
		if (StringUtils2.isEmptyValue(result)) {
			return "";
		}
		// 缓存结果
		AppCacheDao.getInstance(UserSession.getInstance().getUserId()).put("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + liveId, result);
		return result;
	}

	public NobleGiftListTask(Context context, ResultListener2 callback, String uid, boolean flag) {
		this.callback = callback;
		this.context = context;
		this.liveId = uid;
		this.flag = flag;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultStr", result);
		if (null != callback) {
			callback.onSuccess3(13, map);
		}
	}


}
