/*
 * Fetches a redirect URL from the distributor callback endpoint on a background thread and parses
 * the JSON body with the inherited gson into CallbackBean. It then caches the URL in
 * PreferenceStore under "common_key_callback_redirect" before the bean reaches the callback given
 * to the constructor. A failed request, a non-200 code or a blank body yields null and leaves the
 * stored value untouched.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.io.Serializable;

public class CallbackAsyncTask extends BaseAsyncTask<String, Integer, CallbackAsyncTask.CallbackBean> {

	public CallbackAsyncTask(AsyncTaskCallback<CallbackBean> callback) {
		super(callback);
	}

	@Override
	protected CallbackBean doInBackground(String... params) {
		HttpClient.ApiResponse response = ApiRequests.distributerCallback();
		// Only a successful 200 response supplies a body, and anything else collapses to null, so
		// the blank check below covers every failure.
		String result = (response.success && response.code == 200) ? response.body : null;
		if (StringUtils2.isBlank(result)) {
			return null;
		}

		CallbackBean retBean = gson.fromJson(result, CallbackBean.class);
		if (retBean != null && retBean.getData() != null) {
			// The url goes through nullToEmpty before it is stored.
			PreferenceStore.getInstance().putString("common_key_callback_redirect", StringUtils2.nullToEmpty(retBean.getData().getUrl()));
		}
		return retBean;
	}


	public static class CallbackBean extends BaseBean {

		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		public static class DataBean implements Serializable {

			private String url;

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
