/*
 * Fetches the user list for a blog entry of the given type and parses a 200 reply into a plain
 * BaseBean. A failed call or any other status returns null.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.net.HttpURLConnection;

/**
 * 写真详情接口
 */
public class GalleryBlogTask extends BaseAsyncTask<String,Integer,BaseBean> {

	private String userId;
	private String blogId;
	private String type;

	public GalleryBlogTask(String userId,String blogId,String type,AsyncTaskCallback<BaseBean> callback){
		super(callback);
		this.userId = userId;
		this.blogId = blogId;
		this.type = type;
	}

	@Override
	protected BaseBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.requestBlogUserList(userId, blogId, type);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
			// Parsing follows directly on a successful 200, with no empty-body check before it.
			return gson.fromJson(spec, BaseBean.class);
		}

		return null;
	}

}
