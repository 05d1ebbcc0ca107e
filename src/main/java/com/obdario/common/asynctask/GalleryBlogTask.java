package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.entity.GalleryBlogBean;

import java.net.HttpURLConnection;

/**
 * 写真详情接口
 */
public class GalleryBlogTask extends BaseAsyncTask<String,Integer,GalleryBlogBean> {

	private String userId;
	private String blogId;
	private String type;

	public GalleryBlogTask(String userId,String blogId,String type,AsyncTaskCallback<GalleryBlogBean> callback){
		super(callback);
		this.userId = userId;
		this.blogId = blogId;
		this.type = type;
	}

	/**
	 * Unlike the sibling tasks, an HTTP 200 with an empty body still goes to the parser.
	 */
	@Override
	protected GalleryBlogBean doInBackground(String... arr0) {
		HttpClient.ApiResponse apiResponse = ApiRequests.requestBlogUserList(userId, blogId, type);
		String spec = null;
		if (apiResponse.success && apiResponse.code == HttpURLConnection.HTTP_OK) {
			spec = apiResponse.body;
			// The parse is not wrapped here, so malformed JSON surfaces as whatever fromJson
			// throws.
			return gson.fromJson(spec, GalleryBlogBean.class);
		}

		return null;
	}

}
