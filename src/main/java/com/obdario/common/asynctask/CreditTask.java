/*
 * Requests credit for a user and parses a 200 reply into a CreditBean. A failed call, another
 * status or an empty body returns null. No errno check is made, so server errors reach the
 * callback inside the bean.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.CreditBean;

import java.net.HttpURLConnection;

/**
 * 授信
 */
public class CreditTask extends BaseAsyncTask<String,Integer,CreditBean> {

	private String userId;
    /**
     * Set only by the three-argument constructor; otherwise it is null when passed to
     * requestCredit.
     */
    private String extra;

    public CreditTask(String userId,AsyncTaskCallback<CreditBean> callback){
		super(callback);
		this.userId = userId;
	}

    public CreditTask(String userId, String extra, AsyncTaskCallback<CreditBean> callback) {
        super(callback);
        this.userId = userId;
        this.extra = extra;
    }

    @Override
	protected CreditBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.requestCredit(userId, extra);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		if(StringUtils2.isNotEmpty(spec)){
			return gson.fromJson(spec, CreditBean.class);
		}
		return null;
	}

}
