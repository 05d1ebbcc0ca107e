/*
 * Uploads a local file and returns its server URL wrapped in a PhotoBean. The type chosen at
 * construction decides whether any request is made. Only PHOTO_UPLOAD_TYPE ("1") triggers
 * requestReportUpload with the file path, and any other type leaves the response null so the task
 * returns null. A reply is accepted only when it parses and its errno is 0, and in that case
 * src_url becomes the PhotoBean path.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 上传附件
 */
public class UploadFileAsyncTask extends BaseAsyncTask<String, Integer, PhotoBean> {

	private String uploadFilePath;
	private String uploadType;

	public UploadFileAsyncTask(String uploadType, String uploadFilePath, AsyncTaskCallback<PhotoBean> callback) {
		super(callback);
		this.uploadFilePath = uploadFilePath;
		this.uploadType = uploadType;
	}

	@Override
	protected PhotoBean doInBackground(String... params) throws JSONException {
		// apiResp starts null, so unsupported types fall through to the null check below instead
		// of failing.
		HttpClient.ApiResponse apiResp = null;
		// The constant sits on the left of equals, so a null uploadType simply fails the match.
		if (UploadTypes.PHOTO_UPLOAD_TYPE.equals(uploadType)) {
			apiResp = ApiRequests.requestReportUpload(uploadFilePath);
		}
		String mResult = apiResp != null && apiResp.success && apiResp.code == 200 ? apiResp.body : null;
		if (StringUtils2.isBlank(mResult)) {
			return null;
		}

		GsonParser jsonParser = new GsonParser();
		UploadBean retBean = jsonParser.fromJson(mResult, UploadBean.class);
		if (retBean != null) {
			// A nonzero errno yields null just like a network failure, so the callback cannot tell
			// the two apart.
			if (retBean.getErrno() == 0) {
				PhotoBean photoBean = new PhotoBean();
				photoBean.setPath(retBean.getSrc_url());
				return photoBean;
			}
		}
		return null;
	}

	public interface UploadTypes {
		/** 图片 */
		String PHOTO_UPLOAD_TYPE = "1";
	}

	/**
	 * This reply type is not a BaseBean, so errno is declared here as an int and compared directly
	 * with 0.
	 */
	public static class UploadBean implements Serializable {

		private int errno;// 返回码
		private String src_url;

		public int getErrno() {
			return errno;
		}

		public String getSrc_url() {
            return src_url;
        }

		public void setErrno(int errno) {
			this.errno = errno;
		}

		public void setSrc_url(String src_url) {
            this.src_url = src_url;
        }

    }
}
