/*
 * Fetches a user's common-tag data in the background and parses it into a `CommonTagBean`. A
 * failed call, a non-200 code or a blank body yields null, which is passed on to the callback.
 */
package com.obdario.friend.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

	/**
	 * A static volatile flag shared across all instances. It is cleared in `onPostExecute` once a
	 * request finishes.
	 */
	public static volatile boolean requesting = false;
	private String userId;

	public CommonTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
		super(callback);
		this.userId = userId;
	}

	@Override
	protected CommonTagBean doInBackground(Void... ipAddress) throws JSONException {
		HttpClient.ApiResponse response = ApiRequests.requestCommonTag(userId);
		// A body is used only when `success` is true and the code is 200.
		String json = response.success && response.code == 200 ? response.data : null;
		if (StringUtils2.isBlank(json)) {
			return null;
		}
		return jsonParser.fromJson(json, CommonTagBean.class);
	}


	@Override
	protected void onPostExecute(CommonTagBean commonTagBean) {
		// `requesting` is reset before the callback runs, so the callback sees the flag as false.
		requesting = false;
		super.onPostExecute(commonTagBean);
	}
}
