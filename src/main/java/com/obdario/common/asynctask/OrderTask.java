/*
 * Commits a payment order from an order id and a product code passed as execute arguments, plus
 * extraParam. It parses a 200 reply into an OrderBean that also keeps the raw reply text. The
 * callback runs only for a non-null bean, so failed calls, empty bodies and malformed JSON produce
 * no callback.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.callback.AscTaskCallback;

import java.net.HttpURLConnection;

public class OrderTask  extends AsyncTask<String, Void, OrderBean> {
	private AscTaskCallback callback;

	private String extraParam = "";

	public OrderTask(AscTaskCallback callback){
		this.callback = callback;
	}

	public OrderTask(AscTaskCallback callback, String extraParam){
		this.callback = callback;
		this.extraParam = extraParam;
	}

	@Override
	protected OrderBean doInBackground(String... params) {
		// Needs at least two execute arguments: the order id first, then the product code.
		String orderid = params[0];
		String product_code = params[1];
		HttpClient.ApiResponse apiResponse = ApiRequests.commitPaymentOrderWithUser(orderid, product_code, "", "", "", extraParam);
		String result_str = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			result_str = apiResponse.body;
		}
		if(!TextUtils.isEmpty(result_str)){
			try {
				// A JsonSyntaxException is swallowed below, so bad JSON ends in the null return.
				OrderBean payDate = new GsonParser().fromJson(result_str, OrderBean.class);
				if(payDate != null){
					payDate.setResult(result_str);
				}
				return payDate;
			} catch (JsonSyntaxException e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(OrderBean result) {
		if(result != null && callback != null){
			callback.doAfterAscTask(result);
		}
	}


}
