/*
 * Sends a praise update for params[0] with params[1] parsed as an integer and discards the
 * response; no result reaches any listener.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.common.asynctask.AsyncTask;

public class FireAndForgetTask extends AsyncTask<String, Integer, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		ApiRequests.updatePraise(params[0], Integer.parseInt(params[1]));
		return "";
	}
}
