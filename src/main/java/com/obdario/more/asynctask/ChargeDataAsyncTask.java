/*
 * Saves a call charge on the server with two caller-supplied strings and parses the reply into
 * ChargeDataBean; a failed call, a non-200 code or a blank body yields null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.ChargeDataBean;

import org.json.JSONException;

public class ChargeDataAsyncTask extends TagPopupAsyncTask<Void, Integer, ChargeDataBean>{
	
	/**
	 * Passed unchanged, in this order, as the two arguments of saveCallCharge.
	 */
	private String paramOne;
	private String paramTwo;

	public ChargeDataAsyncTask(AsyncTaskCallback<ChargeDataBean> callback, String paramOne, String paramTwo) {
		super(callback);
		this.paramOne = paramOne;
		this.paramTwo = paramTwo;
	}

	@Override
	protected ChargeDataBean doInBackground(Void... params) throws JSONException {
		ApiResponse ar = ApiRequests.saveCallCharge(paramOne, paramTwo);
		String strResult = null;
		
		if(ar.success && ar.code == 200) {
			strResult = ar.data;
		}
		
		if (StringUtils2.isBlank(strResult)) {
			return null;
		} else {
			// parser is inherited from the base task.
			return parser.fromJson(strResult, ChargeDataBean.class);
		}
	}
}
