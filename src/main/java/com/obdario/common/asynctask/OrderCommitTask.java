/*
 * Commits a payment order with its product, pay type, channel, amount and extra data, and parses a
 * 200 reply into an OrderCommitBean. A failed call, another status or an empty body returns null.
 * When the bean parses with a nonzero errno, the raw reply text goes to the shared error handler
 * and the bean is still returned.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.OrderCommitBean;

import java.net.HttpURLConnection;

/**
 * 订单接口
 */
public class OrderCommitTask extends BaseAsyncTask<String,Integer,OrderCommitBean> {

	private String orderId;
	private String productId;
	private String payType;
	private String channel;
	private String amount;
	/**
	 * Defaults to empty, so the constructor without extra sends "" rather than null.
	 */
	private String extra = "";

	public OrderCommitTask(String orderId,String productId,String payType,String channel,String amount,AsyncTaskCallback<OrderCommitBean> callback){
		super(callback);
		this.orderId = orderId;
		this.productId = productId;
		this.payType = payType;
		this.channel = channel;
		this.amount = amount;
	}

	public OrderCommitTask(String orderId,String productId,String payType,String channel,String amount,String extra,AsyncTaskCallback<OrderCommitBean> callback){
		super(callback);
		this.orderId = orderId;
		this.productId = productId;
		this.payType = payType;
		this.channel = channel;
		this.amount = amount;
		this.extra = extra;
	}

	@Override
	protected OrderCommitBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.commitPaymentOrderWithUser(orderId, productId, payType, channel, amount, extra);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		if(StringUtils2.isNotEmpty(spec)){
			OrderCommitBean bean = gson.fromJson(spec, OrderCommitBean.class);
			if(bean!=null) {
				if(bean.errno != 0) {
					// The handler gets the raw body string, cast to Object, rather than the parsed
					// bean.
					errorHandler.handle((Object) spec);
				}
			}
			return bean;
		}
		return null;
	}

}
