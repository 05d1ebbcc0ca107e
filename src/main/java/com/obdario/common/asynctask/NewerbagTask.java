/*
 * Loads popup data from getNewerBagPopup, which takes no parameters, and parses a 200 reply into a
 * NewerbagBean. A failed call, another status or an empty body yields null. The task's constructor
 * takes only the callback.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.NewerbagBean;

import java.net.HttpURLConnection;

/**
 * 新人礼包
 */
public class NewerbagTask extends BaseAsyncTask<String,Integer,NewerbagBean> {

	public NewerbagTask(AsyncTaskCallback<NewerbagBean> callback){
		super(callback);
	}

	@Override
	protected NewerbagBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.getNewerBagPopup();
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		if(StringUtils2.isNotEmpty(spec)){
			return gson.fromJson(spec, NewerbagBean.class);
		}
		return null;
	}

}
