/*
 * Sends a pay callback for one order id and parses a 200 reply into a PayCallBackBean. A failed
 * call, another status or an empty body yields null, and the bean is passed on without any errno
 * check.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.PayCallBackBean;

import java.net.HttpURLConnection;

/**
 * 金额变动牌子上报接
 */
public class PayCallbackTask extends BaseAsyncTask<String,Integer,PayCallBackBean> {

	private String orderId;

	public PayCallbackTask(String orderId,AsyncTaskCallback<PayCallBackBean> callback){
		super(callback);
		this.orderId = orderId;
	}

	@Override
	protected PayCallBackBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.sendPayCallbackByProduct(orderId);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		// isNotEmpty gates parsing, so an empty body returns null without reaching gson.
		if(StringUtils2.isNotEmpty(spec)){
			return gson.fromJson(spec, PayCallBackBean.class);
		}
		return null;
	}

}
