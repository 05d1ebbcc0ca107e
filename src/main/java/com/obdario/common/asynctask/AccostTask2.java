/*
 * Sends an accost request for one user in the background and parses the reply into an
 * AccostResult. A failed call, a non-200 status or a blank body yields null. A parsed result with
 * a nonzero errno goes to the shared error handler and is still returned to the caller.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.AccostResult;

import java.net.HttpURLConnection;

/**
 * 搭讪接口 新的接口
 */
public class AccostTask2 extends BaseAsyncTask<String,Integer,AccostResult> {
	
	private String userId;
	private String accostType;
	
	public AccostTask2(String userId,String accostType,AsyncTaskCallback<AccostResult> callback){
		super(callback);
		this.userId = userId;
		this.accostType = accostType;
	}

	@Override
	protected AccostResult doInBackground(String... arr0) {
		// The two middle arguments are always empty strings here; only the user id and accost type
		// vary.
		HttpClient.ApiResponse apiResponse = ApiRequests.accostUser(userId, "", "", accostType);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		if(!StringUtils2.isBlank(spec)){
			AccostResult result = gson.fromJson(spec, AccostResult.class);
			if(result!=null) {
				if(result.getErrno() != 0) {
					errorHandler.handle(result);
				}
			}
			return result;
		}
		return null;
	}

}
