/*
 * Loads the nearby list described by a NearlistRequest in the background. It passes the raw
 * response text and the page offset to the listener under "resultStr" and "offset", and ignores
 * the params array.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.ResultListener2;
import com.obdario.nearby.model.bean.NearlistRequest;

import java.util.HashMap;
import java.util.Map;

public class NearbyListTask extends com.obdario.common.asynctask.AsyncTask<String, Integer, String> {

	public static final String TAG = "GetNearbyInfoAsynctask";
	private ResultListener2 listener = null;
	private int requestCode;
	/**
	 * Stays -1 unless the request succeeds and request is non-null. Example: a failed load reports
	 * resultStr "" and offset -1, while a successful load of a request at offset 20 reports 20.
	 */
	private int offset = -1;

	private NearlistRequest request;

	public NearbyListTask(ResultListener2 listener, int requestCode, NearlistRequest request) {
		this.listener = listener;
		this.requestCode = requestCode;
		this.request = request;
	}

	@Override
	protected String doInBackground(String... params) {

		String nearListStr = null;
		ApiResponse nearListResponseResult = ApiRequests.getNearList(request);
		if (nearListResponseResult.success && nearListResponseResult.statusCode == 200) {
			nearListStr = nearListResponseResult.body;
			if (null != request) {
				offset = request.getOffset();
			}
		}
		// A failed or empty response becomes "" so the listener never gets a null resultStr.
		if (StringUtils2.isEmptyValue(nearListStr)) {
			return "";
		}
		return nearListStr;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("resultStr", result);
		data.put("offset", offset);
		if(listener != null){
			listener.onSuccess3(requestCode, data);
		}
	}

}
