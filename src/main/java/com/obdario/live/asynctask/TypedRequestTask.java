/*
 * Uploads a live-related file of a numeric type and reports the body, or "", to a ResultListener2
 * with the fixed code 102. The type is parsed in doInBackground and kept in a field so
 * onPostExecute can return it under "tp" beside "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class TypedRequestTask extends AsyncTask<String, Integer, String> {
	
	private ResultListener2 listener = null;
	private int requestType;

	public TypedRequestTask(ResultListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String path = params[0];
		// params[1] must be an integer string, or Integer.parseInt throws NumberFormatException;
		// for example execute("p", "2") uploads p with type 2 and reports tp 2.
		requestType = Integer.parseInt(params[1]);

		HttpClient.ApiResponse result = ApiRequests.uploadLiveFile(path, requestType);

		String jsonString = null;
		if (result.success && result.statusCode == 200) jsonString = result.body;
		return StringUtils2.isEmptyValue(jsonString) ? "" : jsonString;

	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		resultMap.put("tp", requestType);
		if(listener!=null){
			listener.onSuccess3(102, resultMap);
		}
	}

}
