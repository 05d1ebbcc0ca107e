/*
 * Requests a red packet for the id in the first argument and converts the reply into a
 * GetRedPacketBean, using the gson instance from CallbackAsyncTask2.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.GetRedPacketBean;

public class RedPacketTask extends CallbackAsyncTask2<String, Integer, GetRedPacketBean> {

	public RedPacketTask(AscTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected GetRedPacketBean doInBackground(String... args) {
		ApiResponse response = ApiRequests.requestRedPacket(args[0]);
		String result = (!response.success || response.code != 200) ? null : response.data;
		// An empty or failed reply gives null instead of being parsed.
		return StringUtils2.isEmptyValue(result) ? null : gson.fromJson(result, GetRedPacketBean.class);
	}
}
