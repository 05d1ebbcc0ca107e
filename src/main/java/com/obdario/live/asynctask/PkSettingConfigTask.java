/*
 * Fetches a live configuration by one id and parses it into a PkSettingConfigResult. Failed,
 * non-200 or blank replies return null.
 */
package com.obdario.live.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.PkSettingConfigResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class PkSettingConfigTask extends TagPopupAsyncTask<Void, Integer, PkSettingConfigResult> {

	private String paramOne;

	public static final String THIS_LIVE_USERS_INVITE = "this_live_users_invite";
	public static final String PK_TIME = "pk_time";

	public PkSettingConfigTask(AsyncTaskCallback<PkSettingConfigResult> callback, String paramOne) {
		super(callback);
		this.paramOne = paramOne;
	}

	@Override
	protected PkSettingConfigResult doInBackground(Void... voids) throws JSONException {
		ApiResponse response = ApiRequests.getLiveConfig(paramOne);
		String result = (!response.success || response.code != 200) ? null : response.data;
		if (StringUtil.isBlank(result)){
			return null;
		}else{
			PkSettingConfigResult pkSettingConfigResult = jsonParser.parse(result, PkSettingConfigResult.class);
			if (pkSettingConfigResult!=null){
				// The raw reply text is attached to the parsed object, only when parsing produced
				// one, so the full JSON travels with the result.
				pkSettingConfigResult.setJson(result);
			}
			return pkSettingConfigResult;
		}
	}
}
