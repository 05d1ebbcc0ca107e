/*
 * Requests a contribution list and passes the body to a ResultListener2 under "resultStr" with the
 * constructor's callback code. The body becomes "" on failure, a non-200 status or an empty body.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveRequestTask2 extends AsyncTask<String, Integer, String> {

	private ResultListener2 listener = null;
	/**
	 * Passed back unchanged as the first onSuccess3 argument.
	 */
	private int callbackType = 0;//用于判断要返回数据的方法

	public LiveRequestTask2(ResultListener2 listener, int callbackType){
		this.listener = listener;
		this.callbackType = callbackType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is required; missing later arguments are sent as "", so execute("r1")
		// calls getContributionList("r1", "", "", "").
		HttpClient.ApiResponse result = ApiRequests.getContributionList(params[0], params.length > 1 ? params[1] : "", params.length > 2 ? params[2] : "", params.length > 3 ? params[3] : "");
		String jsonString = null;
		if (result.success && result.statusCode == 200) jsonString = result.body;
		if (StringUtils2.isEmptyValue(jsonString)){
			return "";
		}else{
			return jsonString;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if(listener!=null){
			listener.onSuccess3(callbackType, resultMap);
		}
	}
}
