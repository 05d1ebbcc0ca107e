/*
 * Sends a follow request for the user id in params[0] and reads errno, isfollowed and content from
 * the JSON reply into a three-string array. The array is reported to the listener as a map, and a
 * reply with errno 0 is also recorded through CommonUtils.recordChatAction.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.util.CommonUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.model.receiver.IICallReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUserTask extends com.obdario.common.asynctask.AsyncTask<String, Void, String[]> {
	private ResultListener2 listener = null;
	private int requestCode = -1;
    public FollowUserTask(ResultListener2 listener) {
		this.listener = listener;
	}
	
	public FollowUserTask(ResultListener2 listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}
	@Override
	protected String[] doInBackground(String... params) {
		// Slots are [errno, isfollowed, content]; a failed request or a reply without "errno"
		// leaves them "-1", "-1" and "".
		String[] strs = new String[3];
		ApiResponse apiResponse =ApiRequests. addFollow(params[0]);
		int code = -1;
		int isfollowed = -1;
		String content = "";
		if(apiResponse.success && apiResponse.statusCode == 200){
			try {
				JSONObject json = new JSONObject(apiResponse.body);
				if(json.has("errno")){
					code = json.getInt("errno");
					content = json.getString("content");
					isfollowed = json.getInt("isfollowed");
				}
			} catch (JSONException e) {
				// values read before the failure are kept, isfollowed stays -1
			}
		}
		strs[0] = code+"";
		strs[1] = isfollowed+"";
		strs[2] = content;
		// Only errno 0 is recorded, with the target user id and the isfollowed string.
		if(code == 0){
			CommonUtils.recordChatAction(params[0], strs[1]);
		}
		return strs;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("errno", result[0]);
		data.put("isfollowed", result[1]);
		data.put("content", result[2]);
		if(listener != null){
			// An IICallReceiver always gets code 2, and any listener built with a code of 0 or
			// more also gets that code. So an IICallReceiver built with a code is called twice,
			// and any other listener built without one is not called.
			if(listener instanceof IICallReceiver){
				listener.onSuccess3(2, data);
			}
			if(requestCode > -1){
				listener.onSuccess3(requestCode, data);
			}
		}
	}
	
}
