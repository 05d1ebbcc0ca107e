/*
 * Sends an agree-to-join-family request built from three positional string arguments and returns
 * the raw reply text to a ResultListener2 in a map under "resultStr", using code 102.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>同意进入家族task</p>
 */
public class FamilyNoticeTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 callback = null;
	
	public FamilyNoticeTask(ResultListener2 callback){
		this.callback = callback ;
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		// execute must be given at least three strings, in the order agreeJoinFamily takes them.
		HttpClient.ApiResponse agreetofamily = ApiRequests.agreeJoinFamily(param[0],param[1], param[2]);
		
		String result = null;
		if(agreetofamily.success && agreetofamily.code == 200){
			result = agreetofamily.content;
		}
		
		// A failed call or empty body is reported as an empty string.
		return  StringUtils2.isEmptyValue(result) ? "" : result;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		if(callback != null){
			callback.onSuccess3(102, map);
		}
	}

}
