/*
 * Requests watermark data for two execute-time arguments and parses the reply into WatermarkBean,
 * which holds the invite_code, tips and watermark strings.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;

/**
 * @Description 获取水印接口
 */

public class WatermarkAsyncTask extends CallbackAsyncTask2<String, Integer, WatermarkAsyncTask.WatermarkBean> {

	public WatermarkAsyncTask(AscTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		// Adds nothing to the base pre-execute step.
		super.onPreExecute();
	}

	@Override
	protected WatermarkBean doInBackground(String... params) {
		// params[0] and params[1] are both required; fewer arguments throw
		// ArrayIndexOutOfBoundsException before any request is made.
		ApiResponse response = ApiRequests.requestWatermark(params[0], params[1]);
		String data = null;
		if (response.success && response.code == 200) {
			data = response.data;
		}
		// Only a body that isEmptyValue does not reject reaches gson; a failed call or a non-200
		// code leaves data null for this check.
		if (StringUtils2.isEmptyValue(data)) {
			return null;
		}
		// gson is the base task's parser; the three bean fields map from JSON keys of the same
		// names.
		return gson.fromJson(data, WatermarkBean.class);
	}


	public static class WatermarkBean extends BaseBean {

		private String invite_code;
		private String	tips;
		private String	watermark;

		public WatermarkBean() {}

		public String getInvite_code() {
			return invite_code;
		}

		public String getTips() {
			return tips;
		}

		public String getWatermark() {
			return watermark;
		}

		public void setInvite_code(String invite_code) {
			this.invite_code = invite_code;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public void setWatermark(String watermark) {
			this.watermark = watermark;
		}
	}
}
