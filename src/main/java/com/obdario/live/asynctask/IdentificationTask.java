/*
 * Submits a six-value verification request and reports the body to a ResultListener2 under
 * "resultStr" with the fixed code 100. The body becomes "" when the request fails, is not 200 or
 * returns nothing. The result is logged under TAG before the listener is called.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

public class IdentificationTask extends AsyncTask<String, Integer, String> {

	private static final String TAG ="IdentificationAsynctask";

	private ResultListener2 listener = null;

	public IdentificationTask(ResultListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {

		// execute needs at least six arguments, which are passed to verifyUser in the same order.
		HttpClient.ApiResponse result = ApiRequests.verifyUser(params[0], params[1], params[2], params[3], params[4], params[5]);

		String jsonString = null;
		if (result.success && result.statusCode == 200) jsonString = result.body;
		if (StringUtils2.isEmptyValue(jsonString)) {
			return "";
		}
		return jsonString;
	}

	@Override
	protected void onPostExecute(String result) {
		AppLogs.logWarningWithTag(TAG, result == null ? "" : result);
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onSuccess3(100, resultMap);
		}
	}
}
