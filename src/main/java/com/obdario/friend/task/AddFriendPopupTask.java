/*
 * Fetches the add-friend popup data for one user on a background thread and turns the response
 * body into an `AddFriendPopupResult`. A failed or empty response gives null to the inherited
 * callback handling.
 */
package com.obdario.friend.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.friend.bean.result.AddFriendPopupResult;

import org.json.JSONException;

/**
 * 添加好友弹窗请求
 */

public class AddFriendPopupTask extends TagPopupAsyncTask<Void, Integer, AddFriendPopupResult> {

	/**
	 * A static volatile flag shared by every instance and visible across threads. `onPostExecute`
	 * resets it to false when a request completes.
	 */
	public static volatile boolean requesting = false;
	private String userId;

	public AddFriendPopupTask(AsyncTaskCallback<AddFriendPopupResult> callback, String userId) {
		super(callback);
		this.userId = userId;
	}

	@Override
	protected AddFriendPopupResult doInBackground(Void... ipAddress) throws JSONException {
		HttpClient.ApiResponse response = ApiRequests.requestAddFriendPopup(userId);
		// A body is kept only when the call succeeded and returned code 200. Anything else becomes
		// null, and null makes the task return null.
		String json = response.success && response.code == 200 ? response.data : null;
		if (StringUtils2.isBlank(json)) {
			return null;
		}

		// `jsonParser` is inherited from `TagPopupAsyncTask`.
		return jsonParser.fromJson(json, AddFriendPopupResult.class);
	}


	@Override
	protected void onPostExecute(AddFriendPopupResult addFriendPopupResult) {
		// The flag is cleared before `super` delivers the result, so the callback already sees
		// `requesting` as false.
		requesting = false;
		super.onPostExecute(addFriendPopupResult);
	}
}
