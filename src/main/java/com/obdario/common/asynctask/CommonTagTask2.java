/*
 * Reports a click on a generated tag and parses the reply into a CommonTagBean. A failed call, a
 * non-200 status or an empty body yields null. Any bean that parses, whatever its fields, causes
 * the "e_t_e" preference file to be cleared.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.dorrerel.tools.Base64;

import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * 生成的标签点击上报
 */
public class CommonTagTask2 extends TagPopupAsyncTask<Void,Integer,CommonTagBean> {
	private String tagText;
	private String tagType;

	public CommonTagTask2(AsyncTaskCallback<CommonTagBean> callback ,String tagText,String tagType){
		super(callback);
		this.tagText = tagText;
		this.tagType = tagType;
	}

	@Override
	protected CommonTagBean doInBackground(Void... params) throws JSONException {
		// The tag text is Base64-encoded (NO_WRAP) before reporting.
		String tag = Base64.encodeToString(tagText, Base64.NO_WRAP);
		HttpClient.ApiResponse apiResponse = ApiRequests.reportClick(tag, tagType);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
		}
		// No errno check is made, so server-side errors reach the callback inside the bean.
		if(StringUtils2.isNotEmpty(spec)){
			CommonTagBean bean = gson.fromJson(spec, CommonTagBean.class);
			if(bean!=null){
				// Clearing happens only after a non-null parse, so a failed report leaves the file
				// in place.
				PreferenceStore.getInstance().clearFile("e_t_e");
			}
			return bean;
		}
		return null;
	}

}
