/*
 * Dispatches one of several family API calls in the background according to the request type given
 * at construction, then hands the raw reply text to a ResultListener2 under "resultStr", reusing
 * the request type as the callback code. The positional string arguments passed to execute or
 * start mean different things for each type, and the optional flag is forwarded to the calls that
 * take one.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class FamilyRequestTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 callback = null;
	private int requestType = 0;
	/**
	 * False unless the three-argument constructor is used.
	 */
	private boolean flag;
	public FamilyRequestTask(ResultListener2 callback,int requestType){
		this.callback = callback ;
		this.requestType = requestType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... param) {
		HttpClient.ApiResponse requestApi = null;
		String result = null;

		// Types 5 and 6 share the same call; types without a case leave the request null, so the
		// result is null.
		switch (requestType) {
			case 1: {
				requestApi = ApiRequests.getFamilyDetail(param[0], param.length > 1 ? param[1] : "", flag) ;
			}break;
			case 2:{
				requestApi = ApiRequests.joinFamily(param[0],param[1],"","","") ;

			}break;
			case 3: {
				requestApi = ApiRequests.requestMemberCheckin(param[0]) ;
			}break;
			case 4: {
				requestApi = ApiRequests.quitFamily(param[0],param[1]) ;
			}break;
			case 9: {
				requestApi = ApiRequests.setFamilyMember(param[0], param[1], param[2], param[3], flag);
			}break;
			case 5:
			case 6: {
				requestApi = ApiRequests.updateFamilyIntroduce(param[0],param[1],param[2],param[3],flag) ;
			}break;
			case 7: {
				requestApi = ApiRequests.clearFamily(param[0], param[1], flag);
			}break;

			case 81: {
				requestApi = ApiRequests.requestInviteJoinFamily(param[0],param[1],"2");
			}break;
			case 82: {
				requestApi = ApiRequests.requestFamilyMedalList(param[0]);
			}break;
			case 85: {
				requestApi = ApiRequests.autoJoinFamily(param[0],  "0", "");
			}break;
			case 84: {
				requestApi = ApiRequests.getFamilyAnnounce(param[0], flag);
			}break;
            case 8: {
                requestApi = ApiRequests.getFamilyLiverList(param[0],param[1],param[2],param[3]);
            }break;
			default: break;
		}

		// A failed, missing or non-200 reply leaves the result null rather than an empty string,
		// so the listener can receive a null "resultStr".
		if (requestApi != null && requestApi.success && requestApi.code == 200) {
			result = requestApi.content;
		}

		return  result;
	}





	/** 按 requestType 发出请求，参数同 execute */
	public void start(String[] params) {
		execute(params);
	}

	public FamilyRequestTask(ResultListener2 callback, int requestType, boolean flag){
		this.callback = callback ;
		this.requestType = requestType;
		this.flag = flag;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("resultStr", resultStr);
		// Negative request types suppress the callback; for example, type 4 reports with code 4.
		if (callback != null && requestType > -1) {
			callback.onSuccess3(requestType, map);
		}

	}

}
