/*
 * Fetches a topic list as strings in the background and hands it to a ResultListener2 through
 * onSuccess3, under the request code given at construction.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringListAsyncTask extends AsyncTask<Void, Void, List<String>> {
	private ResultListener2 listener;
	private int requestCode = 8;
	public StringListAsyncTask(ResultListener2 listener, int requestCode){
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		// Starts as an empty list, so a failed request delivers an empty list rather than null.
		List<String> contentList = new ArrayList<String>();
		ApiResponse ar = ApiRequests.requestTopics();
		// Parsing runs only for a successful 200 reply with a non-null body;
		// ServerInfoParser.parseContents then supplies the list.
		if (ar.success && ar.code == 200 && ar.data != null) {
			ServerInfoParser serverInfoParser =new  ServerInfoParser();
			contentList = serverInfoParser.parseContents(ar.data);
		}
		return contentList;
	}
	
	@Override
	protected void onPostExecute(List<String> result) {
		// The list is wrapped under the key "result", which the listener reads back from the map.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("result", result);
		// With no listener, the result is dropped.
		if (listener != null)listener.onSuccess3(requestCode, resultMap);
	}

}
