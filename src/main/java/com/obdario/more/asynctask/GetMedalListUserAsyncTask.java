/*
 * Loads a user's medal list in the background and parses the reply into MedalListBean. The user id
 * is the first argument passed at execute time, and the constructor hands the callback to the base
 * task. Unlike the other tasks in this package, it checks only the HTTP code and not the success
 * flag.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.WeakCallbackAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.more.entity.MedalEntity;

import java.util.ArrayList;

public class GetMedalListUserAsyncTask extends WeakCallbackAsyncTask<String, Integer, GetMedalListUserAsyncTask.MedalListBean> {


	public GetMedalListUserAsyncTask(AscTaskCallback callback) {
		super(callback);
	}

	@Override
	protected MedalListBean doInBackground(String... params) {
		// params[0] must be supplied; executing with no argument throws
		// ArrayIndexOutOfBoundsException before any request.
		ApiResponse response = ApiRequests.getUserMedalList(params[0]);
		// Requires code 200 and a body that isEmptyValue does not reject.
		if (response.code == 200 && !StringUtils2.isEmptyValue(response.data)) {
			// A second emptiness check, through TextUtils, which treats null and "" as empty,
			// before Gson parses the body.
			if (!TextUtils.isEmpty(response.data)) {
				return gson.fromJson(response.data, MedalListBean.class);
			}
		}
		return null;
	}

	/**
	 * Reply shape: data holds one medal list and nolightup_list holds another, while count,
	 * lightup_num and show_lines are kept as strings.
	 */
	public static class MedalListBean extends BaseBean {

		private String count;
		private ArrayList<MedalEntity> data;
		private String lightup_num;
		private ArrayList<MedalEntity> nolightup_list;
		private String show_lines;

		public MedalListBean() { }

		public String getCount() {
			return count;
		}

		public ArrayList<MedalEntity> getData() { return data; }

		public String getLightup_num() {
			return lightup_num;
		}

		public ArrayList<MedalEntity> getNolightup_list() {
			return nolightup_list;
		}

		public String getShow_lines() {
			return show_lines;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setData(ArrayList<MedalEntity> data) {
			this.data = data;
		}

		public void setLightup_num(String lightup_num) {
			this.lightup_num = lightup_num;
		}

		public void setNolightup_list(ArrayList<MedalEntity> nolightup_list) {
			this.nolightup_list = nolightup_list;
		}

		public void setShow_lines(String show_lines) {
			this.show_lines = show_lines;
		}
	}
}
