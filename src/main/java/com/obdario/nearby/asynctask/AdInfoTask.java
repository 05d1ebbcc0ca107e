/*
 * Fetches the ad for the position given as params[0] and caches the raw response body in the
 * default preferences, under a key picked by the position. It then parses the body into an AdInfo.
 * On completion the result is wrapped in a map under "adInfo" and passed to the listener's
 * onSuccess3.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.entity.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdInfoTask  extends com.obdario.common.asynctask.AsyncTask<String, Void, AdInfo> {
	private static final String TAG  = "GetLiveHotAdInfoAsynctask";
	private ResultListener2 listener = null;
	/**
	 * -1 means no code was given, and onPostExecute then reports with code 2 instead.
	 */
	private int requestCode = -1;
	public AdInfoTask(ResultListener2 listener) {
		this.listener = listener;
	}
	
	public AdInfoTask(ResultListener2 listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected AdInfo doInBackground(String... params) {
		// params[0] must be a decimal integer string; anything else throws NumberFormatException
		// before any request is made.
		final Integer adPosition = Integer.parseInt(params[0]);
		AppLogs.logWarningWithTag(TAG, "tv_ad_prepare.....");
		ApiResponse apiResponse =ApiRequests. getAd(adPosition);
		AdInfo ad = null;
		if(apiResponse.success && apiResponse.statusCode == 200){
			// Only positions 1, 2, 3 and 19 are cached, each under its own key. Other positions
			// are parsed but not stored, and commit() writes synchronously on this thread.
			if(adPosition.intValue() == 2){
				ApplicationBase.defaultPreferences.edit().putString("adInfo",apiResponse.body).commit();
			}else if(adPosition.intValue() == 1){
				ApplicationBase.defaultPreferences.edit().putString("nearbyAdInfo",apiResponse.body).commit();
			}else if(adPosition.intValue() == 3){
				ApplicationBase.defaultPreferences.edit().putString("chatAdInfo",apiResponse.body).commit();
			}else if(adPosition.intValue() == 19){
				ApplicationBase.defaultPreferences.edit().putString("discover",apiResponse.body).commit();
			}
			ServerInfoParser parser = new ServerInfoParser();
			ad = parser.parseAdInfo(apiResponse.body);
		} else {
			// A failed request yields an empty AdInfo rather than null.
			ad = new AdInfo();
		}
		return ad;
	}

	@Override
	protected void onPostExecute(AdInfo result) {
		final Map<String, Object> data = new HashMap<String, Object>();
		data.put("adInfo", result);
		// Example: a task built with the one-argument constructor keeps requestCode -1 and calls
		// onSuccess3(2, data), while one built with 5 calls onSuccess3(5, data).
		if(requestCode>-1){
			if(listener != null){
				listener.onSuccess3(requestCode, data);
			}
		}else{
			if(listener != null){
				listener.onSuccess3(2, data);
			}
		}
	}
	
}
