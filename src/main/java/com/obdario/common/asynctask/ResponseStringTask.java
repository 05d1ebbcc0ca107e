/*
 * Sends an add-follow request built from the first execute argument and hands the raw reply text
 * to the listener. The body is kept only on a 200 success; otherwise, or when
 * StringUtils2.isEmptyValue reports it empty, it becomes "".
 */
package com.obdario.common.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ResponseStringTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 listener = null;

	public ResponseStringTask(ResultListener2 listener){
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] must be present; it is the query passed to addFollowByQuery.
		HttpClient.ApiResponse apiResponse = ApiRequests.addFollowByQuery(params[0]);
		String result = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			result = apiResponse.body;
		}
		return StringUtils2.isEmptyValue(result)?"":result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> paramMap = new HashMap<>();
		// The listener always gets code 100 and the text under "resultStr", even when the request
		// failed and the text is empty.
		paramMap.put("resultStr", result);
		if(this.listener!=null){
			this.listener.onSuccess3(100,paramMap);
		}
	}
}
