/*
 * Sends a family announcement request with an enabled switch and two positional string arguments,
 * then returns the raw reply text to a ResultListener2 under "resultStr" with code 8.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyToggleTask extends AsyncTask<String, Integer, String> {
	private ResultListener2 callback = null;
	
	/**
	 * False with the one-argument constructor; set only by the two-argument one.
	 */
	private boolean enabled;
	public FamilyToggleTask(ResultListener2 callback){
		this.callback = callback ;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		// execute needs at least two arguments.
		HttpClient.ApiResponse familyannounce = ApiRequests.familyAnnounce(param[0], param[1], enabled);
		
		String result = null;
		if(familyannounce.success && familyannounce.code == 200){
			result = familyannounce.content;
		}
		
		// Failed or empty replies become an empty string for the listener.
		return  StringUtils2.isEmptyValue(result) ? "" : result;
	}

	
	public FamilyToggleTask(ResultListener2 callback,boolean enabled){
		this.callback = callback ;
		this.enabled = enabled;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		if(callback != null){
			callback.onSuccess3(8, map);
		}
	}

}
