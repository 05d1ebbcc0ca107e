/*
 * Uploads a file and then either returns the server JSON to a listener or continues publishing a
 * short video post, depending on how the task was built. With a listener that is a
 * LiveScreenShareFragment, it only forwards the result. Otherwise onPostExecute reads errno and
 * url and starts a BlogPublishTask on success. On failure it shows a toast, deletes the local
 * upload and cache records keyed by dynamicType and broadcasts sendVideoBlogSuccess.
 * activeUploadCount is raised when the upload starts and lowered after the result is handled.
 */
package com.obdario.live.asynctask;

import android.content.Intent;
import android.widget.Toast;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.task.BlogPublishTask;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态上传
 */
public class DynamicUploadTask extends AsyncTask<String, Integer, String> {

	private ResultListener2 listener = null;
	private int callbackType = 0;//用于判断要返回数据的方法
	/**
	 * Set to the screen size by the listener constructor and to the caller's values by the
	 * five-argument one; both are sent to BlogPublishTask as strings.
	 */
	private  int videoWidth;
	private int videoHeight;
	private String description;
	private String location;
	private String dynamicType;
	/**
	 * Static, so it is shared by every instance: incremented in doInBackground and decremented at
	 * the end of onPostExecute.
	 */
	public  static int activeUploadCount=0;
	private TaskUploadDb dynamicDbHelper;
	private TaskBlogDb dynamicCacheHelper;
	/**
	 * Kept from the raw response even on failure so onPostExecute can tell an oversized upload
	 * (413) from other errors.
	 */
	private int serverStatusCode;

	public DynamicUploadTask(ResultListener2 listener, int callbackType){
		this.listener = listener;
		this.callbackType = callbackType;
        videoWidth = DeviceInfoUtils.getScreenWidth();
        videoHeight = DeviceInfoUtils.getScreenHeight();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
        activeUploadCount++;
		HttpClient.ApiResponse resultJson = ApiRequests.uploadFile(params[0]);
        serverStatusCode = resultJson.statusCode;
        String jsonString = null;
        if (resultJson.success && resultJson.statusCode == 200) jsonString = resultJson.body;
		if (StringUtils2.isEmptyValue(jsonString)){
			return "";
		}else{
			JSONObject object = JsonUtils.parseJsonObject(jsonString, false);
			if (object != null) {
				String errno =  object.optString("errno");
				if(StringUtils2.isNotEmptyValue(errno)){
					// A nonzero errno is reduced to "", so onPostExecute treats it as an empty
					// result and shows the generic failure message with serverStatusCode 200.
					if(!"0".equals(errno)){
						return "";
					}
				}
			}
		}
		return jsonString;
	}

	public DynamicUploadTask(String description,String location,String dynamicType,int videoWidth,int videoHeight){
        this.description = description;
        this.location= location;
        this.dynamicType = dynamicType;
        this.videoWidth = videoWidth;
        this.videoHeight =  videoHeight;
		// Both stores are opened for the user id saved in preferences; only this constructor sets
		// them, and the publishing branch of onPostExecute uses them.
		dynamicDbHelper = TaskUploadDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		dynamicCacheHelper = TaskBlogDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
	}

	@Override
	protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", result);
        if(listener!=null && listener instanceof LiveScreenShareFragment){
            listener.onSuccess3(callbackType, resultMap);
        }else{
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject jsonObj = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObj != null) {
                    String errno = jsonObj.optString("errno");
                    String content = jsonObj.optString("content");
                    // The failure branch can only see an errno that is not "0" when errno is
                    // missing, because doInBackground already emptied every other such result; the
                    // server's content text becomes the toast.
                    if (errno.equals("0")) {
                        String url = jsonObj.optString("url");
                        // The upload response's url becomes the video address of the post, and
                        // dynamicType is passed again as the last argument.
                        new BlogPublishTask(null, 0, videoWidth + "", videoHeight + "", url, description, location, 0, "", "svideo", "", dynamicType + "").execute();
                    } else {
                        Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();
                        // dynamicType serves as the local id of the pending post in both stores.
                        dynamicCacheHelper.deleteByLocalId(dynamicType);
                        dynamicDbHelper.deleteTask(dynamicType);
						ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.sendVideoBlogSuccess).putExtra("dynamicType",dynamicType));
                    }
                }
            } else {
				AppLogs.logWarningWithTag("Ryan","serverStatusCode=="+serverStatusCode);
            	// 413 is HTTP Payload Too Large, so this branch shows the message that the video
            	// is too big.
            	if (serverStatusCode == 413) {
					Toast.makeText(ApplicationBase.instance,"上传动态失败，视频过大，请重新选择视频上传", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ApplicationBase.instance,"上传动态失败，请重新上传",  Toast.LENGTH_SHORT).show();
				}
            	dynamicCacheHelper.deleteByLocalId(dynamicType);
				dynamicDbHelper.deleteTask(dynamicType);
				//网络失败 也移除
				ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.sendVideoBlogSuccess).putExtra("dynamicType",dynamicType));
            }
        }
        activeUploadCount--;
	}
}
