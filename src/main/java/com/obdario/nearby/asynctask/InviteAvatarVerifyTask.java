/*
 * Fetches the verification state for a user and a target user through ApiRequests.inviteVerify and
 * parses the reply into an InviteAvatarVerifyBean. Both ids come from the constructor, so the Void
 * execute arguments play no part. Null is returned when either id is blank, the response is not a
 * successful 200, or the body is blank.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;

import org.json.JSONException;

/**
 * 请求审核验证状态
 */
public class InviteAvatarVerifyTask extends BaseAsyncTask<Void, Void, InviteAvatarVerifyBean> {
	private String userId;
	private String targetUserId;

	public InviteAvatarVerifyTask(AsyncTaskCallback<InviteAvatarVerifyBean> listener, String userId, String targetUserId) {
		super(listener);
		this.userId = userId;
		this.targetUserId = targetUserId;
	}

	@Override
	protected InviteAvatarVerifyBean doInBackground(Void... voids) throws JSONException {
		if (StringUtil.isBlank(userId) || StringUtil.isBlank(targetUserId)) {
			return null;
		}
		HttpClient.ApiResponse response = ApiRequests.inviteVerify(userId, targetUserId);
		// A failed response maps to "" here rather than null; either way the blank check below
		// returns null.
		String userInfoString = response.success && response.code == 200 ? response.body : "";
		if (StringUtil.isBlank(userInfoString)) {
			return null;
		}
		GsonParser parser = new GsonParser();
		return parser.fromJson(userInfoString, InviteAvatarVerifyBean.class);
	}
}
