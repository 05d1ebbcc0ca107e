/*
 * Fetches the user's blacklist from the server and parses the reply into UserBlackListBean; a
 * failed call, a non-200 code or a blank body gives null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.UserBlackListBean;

import org.json.JSONException;

public class UserBlackListAsyncTask extends TagPopupAsyncTask<Void, Integer, UserBlackListBean>{

	public UserBlackListAsyncTask(AsyncTaskCallback<UserBlackListBean> callback) {
		super(callback);
	}

	@Override
	protected UserBlackListBean doInBackground(Void... params) throws JSONException {
		ApiResponse ar = ApiRequests.requestBlacklistUsers();
		String strResult = null;
		
		if(ar.success && ar.code == 200) {
			strResult = ar.data;
		}
		
		if (StringUtils2.isBlank(strResult)) {
			return null;
		} else {
			// parser is the base task's JSON parser.
			return parser.fromJson(strResult, UserBlackListBean.class);
		}
	}
}
