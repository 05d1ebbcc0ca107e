/*
 * Sends one four-argument request in the background and parses a successful reply into a
 * CommonTagBean. The constructor hands the callback to TagPopupAsyncTask. A failed call, a non-200
 * code or a blank body gives null. A JSON parse error is thrown out of doInBackground instead.
 */
package com.obdario.live.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class CommonTagQueryTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

	private String paramOne;
	private String paramTwo;
	private String paramThree;
	private String paramFour;

	public CommonTagQueryTask(AsyncTaskCallback<CommonTagBean> callback, String paramOne, String paramTwo, String paramThree, String paramFour) {
		super(callback);
		this.paramOne = paramOne;
		this.paramTwo = paramTwo;
		this.paramThree = paramThree;
		this.paramFour = paramFour;
	}

	@Override
	protected CommonTagBean doInBackground(Void... voids) throws JSONException {
		ApiResponse response = ApiRequests.requestRefusePkIntercationInvite(paramOne, paramTwo, paramThree, paramFour);
		// A reply counts only when success is set and the code is exactly 200; anything else is
		// treated the same as an empty body.
		String result = (!response.success || response.code != 200) ? null : response.data;
		if (StringUtil.isBlank(result)){
			return null;
		}else{
			return jsonParser.parse(result, CommonTagBean.class);
		}
	}

}
