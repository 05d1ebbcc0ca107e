/*
 * Fetches a page of room members for a user in the background, picking the list kind from the
 * shared static ChatMessageManager.familyFlag at run time, and sends the raw text to a
 * ResultListener2 under "resultStr" with code 101.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyModuleTask extends AsyncTask<Integer, Integer, String> {

	private ResultListener2 callback = null;

	private int page;
	private int pageSize;
	private String userId;

	public FamilyModuleTask(String userId,int page, int pageSize,ResultListener2 callback){
		this.callback = callback ;
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(Integer... param) {

		// Flag 0 gives "myfamily", 1 gives "hall" and 2 gives "myroom"; any other value keeps the
		// "myfamily" default. The flag is read when the task runs, not when it is built.
		String stype = "myfamily";
		switch (ChatMessageManager.familyFlag) {
			case 0:
				stype = "myfamily";
				break;
			case 1:
				stype = "hall";
				break;
			case 2:
				stype = "myroom";
				break;
			default:
				break;
		}

		HttpClient.ApiResponse familymemlist = ApiRequests.getRoomMemberList(userId,stype,page,pageSize);
		String result = null;
		if(familymemlist.success && familymemlist.code == 200){
			result = familymemlist.content;
		}

		// Failures reach the listener as an empty string.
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
