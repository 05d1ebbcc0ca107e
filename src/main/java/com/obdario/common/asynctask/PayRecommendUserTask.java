/*
 * Sends one order id through sendPayCallbackByType and parses a 200 reply into a
 * PayRecommendUserBean. A failed call, another status or an empty body yields null, and no errno
 * check is made.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.PayRecommendUserBean;

import java.net.HttpURLConnection;

/**
 * 推荐用户接口
 */
public class PayRecommendUserTask extends BaseAsyncTask<String,Integer,PayRecommendUserBean> {

	private String orderId;

	public PayRecommendUserTask(String orderId,AsyncTaskCallback<PayRecommendUserBean> callback){
		super(callback);
		this.orderId = orderId;
	}

	@Override
	protected PayRecommendUserBean doInBackground(String... arr0) {
		// Takes the same order-id input as PayCallbackTask but uses a different request and result
		// type.
		HttpClient.ApiResponse apiResponse = ApiRequests.sendPayCallbackByType(orderId);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		if(StringUtils2.isNotEmpty(spec)){
			return gson.fromJson(spec, PayRecommendUserBean.class);
		}
		return null;
	}

}
