/*
 * Loads the nearby user list in the background from a positional params array plus filter strings
 * fixed at construction. The raw response text goes to the listener under "resultStr", with the
 * request code given at construction. A failure or an empty body yields "" rather than null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.ResultListener2;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近信息数据加载
 */
@Deprecated
public class NearbyInfoTask extends com.obdario.common.asynctask.AsyncTask<String, Integer, String> {
	public static final String TAG = "GetNearbyInfoAsynctask";
	private ResultListener2 listener = null;
	private int requestCode;
	private String keyword;
	private String cityCode;
	private String filterValue;
	private String filterExtra;
	private String extraA;
	private String extraB;
	private String extraC;
	private String extraD;
	private String extraY;
	private String extraE;

	/**
	 * Each filter string is stored as given and sent unchanged; only keyword is normalized, in
	 * doInBackground.
	 */
	public NearbyInfoTask(ResultListener2 listener, int requestCode, String keywords, String cityCode, String filterValue, String filterExtra,
						  String extraA, String extraB, String extraC, String extraD, String extraY,String extraE) {
		this.listener = listener;
		this.requestCode = requestCode;
		this.keyword = keywords;
		this.cityCode = cityCode;
		this.filterValue = filterValue;
		this.filterExtra = filterExtra;
		this.extraA = extraA;
		this.extraB = extraB;
		this.extraC = extraC;
		this.extraD = extraD;
		this.extraY = extraY;
		this.extraE = extraE;
	}

	@Override
	protected String doInBackground(String... params) {
		// A null or blank keyword is sent as "" so this argument never carries null.
		if (com.obdario.common.util.StringUtils2.isBlank(keyword)) {
			keyword = "";
		}

		// Example: params[0] "3" gives sort 3, while any value for which parseIntOrNegative
		// returns -1 gives sort 0; the helper runs twice when its result is kept.
		int sort = StringUtils2.parseIntOrNegative(params[0]) != -1 ? StringUtils2.parseIntOrNegative(params[0]) : 0;
		// Indices 1 to 4 are required (longitude, latitude, order and disk); a missing or
		// non-numeric entry throws before the request.
		Double longitude = Double.parseDouble(params[1]);
		Double latitude = Double.parseDouble(params[2]);
		int order = Integer.parseInt(params[3]);
		int disk = Integer.parseInt(params[4]);
		String random = "";
		// Indices 5 to 13 are optional and default to "". A caller that stops at length 9 sends
		// random, nokeyword, reg and sexType and leaves the rest empty.
		if (params!= null && params.length > 5){
			random = params[5];
		}
		String nokeyword = "";
		if (params!= null && params.length > 6){
			nokeyword = params[6];
		}
		String reg = "";
		if (params!= null && params.length > 7){
			reg = params[7];
		}
		String sexType = "";
		if (params!= null && params.length > 8){
			sexType = params[8];
		}
		String isVip = "";
		if (params!= null && params.length > 9){
			isVip = params[9];
		}
		String hasVoice = "";
		if (params!= null && params.length > 10){
			hasVoice = params[10];
		}

		String authVideo = "";
		if (params!= null && params.length > 11){
			authVideo = params[11];
		}
		String online = "";
		if (params!= null && params.length > 12){
			online = params[12];
		}
		String flower = "";
		if (params!= null && params.length > 13){
			flower = params[13];
		}

		String nearListStr = null;
		// The API takes arguments in its own order, with sexType first even though it is
		// params[8], so match positions against this call when adding a filter.
		ApiResponse nearListResponseResult = ApiRequests. getNearList(sexType, sort, longitude, latitude, keyword, order, disk, random,
				nokeyword,reg,isVip,hasVoice, cityCode,
				filterValue,filterExtra,extraA,extraB,extraC,extraD,extraY,extraE, authVideo,online,flower);
		if (nearListResponseResult.success && nearListResponseResult.statusCode == 200) {
			nearListStr = nearListResponseResult.body;
		}
		// A failure leaves nearListStr null, and both that case and an empty value return ""
		// instead of the raw body.
		if (StringUtils2.isEmptyValue(nearListStr)) {
			return "";
		}
		return nearListStr;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("resultStr", result);
		if(listener != null){
			listener.onSuccess3(requestCode, data);
		}
	}

}
