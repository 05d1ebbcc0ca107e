/*
 * Searches with one query value in the background and parses the reply into a PkSearchAnchorResult
 * for the callback passed to TagPopupAsyncTask. Failed, non-200 or blank replies give null, while
 * a JSON parse error is thrown from doInBackground.
 */
package com.obdario.live.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class PkSearchAnchorTask extends TagPopupAsyncTask<Void, Integer, PkSearchAnchorResult> {
	private String paramOne;

	public PkSearchAnchorTask(AsyncTaskCallback<PkSearchAnchorResult> callback, String paramOne ) {
		super(callback);
		this.paramOne = paramOne;
	}

	@Override
	protected PkSearchAnchorResult doInBackground(Void... voids) throws JSONException {
		// The query is fixed at construction, so doInBackground takes no arguments.
		ApiResponse response = ApiRequests.requestSearchPkList(paramOne);
		String result = (!response.success || response.code != 200) ? null : response.data;
		if (StringUtil.isBlank(result)){
			return null;
		}else{
			return jsonParser.parse(result, PkSearchAnchorResult.class);
		}
	}
}
