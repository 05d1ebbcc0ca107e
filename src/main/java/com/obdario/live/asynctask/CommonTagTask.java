/*
 * Runs a three-argument request off the calling thread and parses the reply body into a
 * CommonTagBean. The constructor passes its callback to TagPopupAsyncTask, and unlike the sibling
 * task it takes the strings first and the callback last.
 */
package com.obdario.live.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class CommonTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
	private String paramOne;
	private String paramTwo;
	private String paramThree;

	public CommonTagTask(String paramOne, String paramTwo, String paramThree, AsyncTaskCallback<CommonTagBean> callback) {
		super(callback);
		this.paramOne = paramOne;
		this.paramTwo = paramTwo;
		this.paramThree = paramThree;
	}


	@Override
	protected CommonTagBean doInBackground(Void... voids) throws JSONException {
		ApiResponse response = ApiRequests.requestRefuseInvitePk(paramOne, paramTwo, paramThree);
		String result = (!response.success || response.code != 200) ? null : response.data;
		// Unsuccessful, non-200 or blank replies all return null without reaching the parser.
		if (StringUtil.isBlank(result)){
			return null;
		}else{
			return jsonParser.parse(result, CommonTagBean.class);
		}
	}
}
