/*
 * Fetches a family list page in the background from positional string arguments and hands the raw
 * reply text to a ResultListener2, wrapped in a map under "resultStr", with code 101.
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
 * <p>获取家族列表task</p>
 */
public class FamilyDataTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 callback = null;

	public FamilyDataTask(ResultListener2 callback){
		this.callback = callback ;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		// Needs at least three arguments passed to execute; a fourth is optional and defaults to
		// the empty string.
		HttpClient.ApiResponse myfamilylist = ApiRequests.getFamilyList(param[0],param[1], param[2], param.length > 3 ?param[3]:"");
		String result = null;
		if(myfamilylist.success && myfamilylist.code == 200){
			result = myfamilylist.content;
		}
		// Failed or empty replies are reported as an empty string, not null.
		return  StringUtils2.isEmptyValue(result) ? "" : result;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		if (callback != null) {
			callback.onSuccess3(101, map);
		}
	}
}
