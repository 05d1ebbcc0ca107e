/*
 * Lights up medal gifts with three arguments, then reads the medal details and the gift list out
 * of the JSON reply in the background. Values found in doInBackground are kept in fields and
 * copied into the map in onPostExecute, so both steps share that state. The listener's class
 * decides the callback code: ContentFragment gets its giftSendWhat, the two medal list activities
 * get 12, and any other listener gets nothing.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalGiftListTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private String sumGold = "";
	private String medalName = "";
	private String medalId = "";
	private String medalImage = "";
	/**
	 * Stays -1 unless the reply contains errno, and 0 means success.
	 */
	private int errno = -1;
	private Context context;

	public MedalGiftListTask(Context context, ResultListener2 callback) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		ApiResponse response = ApiRequests.litUpMedalGifts(args[0], args[1], args[2]);
		String result = (!response.success || response.code != 200) ? null : response.data;
		if (StringUtils2.isEmptyValue(result)) {
			return "";
		}
		// The reply is parsed as a JSON object here, and a null parse result skips to the ""
		// return.
		JSONObject result_obj = JsonUtils.parseJsonObject(result, false);
		if (null != result_obj) {
			errno = -1;
			if (result_obj.has("errno")) {
				try {
					errno = result_obj.getInt("errno");
					// Medal details are read whenever errno exists, before errno is checked, so
					// they can be filled even when errno is non-zero.
					JSONObject medal = result_obj.getJSONObject("medal");
					medalName = medal.getString("name");
					medalImage = medal.getString("image");
					medalId = medal.getString("id");
					// Only errno 0 reads sumgold and returns the gifts array as text. A missing
					// key throws and falls through to the "" return, with errno already set.
					if (errno == 0) {
						sumGold = result_obj.getString("sumgold");
						return result_obj.getJSONArray("gifts").toString();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Fields keep their defaults ("" and -1) for any step that was not reached. For example,
		// an empty reply gives errno -1 and result "".
		map.put("errno", errno);
		map.put("name", medalName);
		map.put("image", medalImage);
		map.put("id", medalId);
		map.put("sumgold", sumGold);
		map.put("result", result);
		if (callback != null && callback instanceof ContentFragment) {
			callback.onSuccess3(ContentFragment.giftSendWhat, map);
		}else if (callback!=null&&callback instanceof GetMedalListActivity){
			callback.onSuccess3(12, map);
		}else if (callback!=null&&callback instanceof GetMedalListNewActivity){
			callback.onSuccess3(12, map);
		}
	}


}
