/*
 * Requests a share link by calling ApiRequests.praisePhotoByType with three execute parameters. It
 * returns the "share" value from the JSON reply, or the current shareUrl when none is obtained.
 */
package com.obdario.dynamic.task;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlTask extends CallbackAsyncTask3<String, Void, String> {

    /**
     * Starts empty and changes only when the server answers with errno 0.
     */
    private String shareUrl = "";

    @Override
    protected String doInBackground(String... params) {
        // The first two parameters must be non-empty, a third must be present, and the first must
        // parse as a long.
        if (TextUtils.isEmpty(params[0]) ||TextUtils.isEmpty(params[1])) return "";
        HttpClient.ApiResponse response = ApiRequests.praisePhotoByType(Long.parseLong(params[0]), params[1],params[2]);
        if (response.success && response.statusCode==200) {
            try {
                JSONObject jsonResult = new JSONObject(response.body);
                // Only JSONException is caught, so errno must be a JSON integer and share a string
                // for these casts.
                if ((Integer) jsonResult.get("errno") == 0) {
                    shareUrl = (String) jsonResult.get("share");
                }
            } catch (JSONException e) {
                // 解析失败时返回已有的分享地址
            }
        }
        return shareUrl;
    }
}
