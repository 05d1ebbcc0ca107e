/*
 * Queries a page of family members in the background and returns the raw reply text to a
 * ResultListener2 under "resultStr" with code 101; an optional extra value from the constructor is
 * passed along with the request.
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
 * <p>家族管理查询task</p>
 */
public class FamilyQueryTask2 extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;

	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private String extra;

	public FamilyQueryTask2(ResultListener2 callback){
		this.callback = callback ;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... param) {
		// Needs four arguments. The second and third must be integer text, since parseInt throws
		// NumberFormatException otherwise; for example, "1" and "20" parse to 1 and 20.
		HttpClient.ApiResponse queryfamily = ApiRequests.getFamilyMemberList(param[0], Integer.parseInt(param[1]), Integer.parseInt(param[2]), param[3], extra);

		String result = null;
		if(queryfamily.success && queryfamily.code == 200){
			result = queryfamily.content;
		}
		return  StringUtils2.isEmptyValue(result) ? "" : result;
	}


	public FamilyQueryTask2(ResultListener2 callback,String extra){
		this.callback = callback ;
		this.extra = extra;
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
