/*
 * Requests one page of friend applications in the background and parses the response into an
 * `ApplyListResult`. A failed call, a non-200 code or a blank body yields null, which is passed on
 * to the callback.
 */
package com.obdario.friend.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.friend.bean.result.ApplyListResult;

import org.json.JSONException;

/**
 * 好友申请列表请求
 */

public class ApplyListTask extends TagPopupAsyncTask<Void, Integer, ApplyListResult> {

	/**
	 * Paging values are kept as strings because they are passed that way to `requestApplyList`.
	 */
	private String pageSize;
	private String pageNo;
	private String lastId;

	public ApplyListTask(String pageSize, String pageNo, String lastId,
	                    AsyncTaskCallback<ApplyListResult> callback) {
		super(callback);
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.lastId = lastId;
	}

	@Override
	protected ApplyListResult doInBackground(Void... ipAddress) throws JSONException {
		HttpClient.ApiResponse response = ApiRequests.requestApplyList(pageSize,pageNo,lastId);
		// Only a successful response with code 200 has its data used. Otherwise the task returns
		// null.
		String json = response.success && response.code == 200 ? response.data : null;
		if (StringUtils2.isBlank(json)) {
			return null;
		}
		return jsonParser.fromJson(json, ApplyListResult.class);
	}

}
