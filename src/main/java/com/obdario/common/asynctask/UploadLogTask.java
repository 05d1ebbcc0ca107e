/*
 * Uploads a local log file as a txt media file, posts a client log entry whose message holds the
 * returned URL, and then deletes the local file. A failed upload, or a reply without a URL, leaves
 * the file in place and posts nothing. doInBackground always returns null, so the inherited tag
 * and popup handling never triggers.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.common.util.DateUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传日志文件，并把文件地址作为日志提交到服务器
 */
public class UploadLogTask extends TagPopupAsyncTask<Void, Integer, UploadFileBean> {

    private String filePath = "";
    private String logType = "";

    public UploadLogTask(AsyncTaskCallback<UploadFileBean> callback, String filePath, String logType) {
        super(callback);
        this.filePath = filePath;
        this.logType = logType;
    }

    @Override
    protected UploadFileBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.uploadMessageMedia(this.filePath, "txt", "", "");
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (StringUtils2.isNotEmpty(result)) {
            GsonParser parser = new GsonParser();
            UploadFileBean bean = parser.fromJson(result, UploadFileBean.class);
            // The file is deleted only after a URL comes back, and the outcome of the client-log
            // request is not checked before deletion.
            if (bean != null && StringUtils2.isNotEmpty(bean.getUrl())) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errmsg", "地址：" + bean.getUrl());
                // A blank logType falls back to the default label "日志". The time is the current
                // time formatted as yyyy-MM-dd HH:mm:ss.
                jsonObject.put("errtype", StringUtils2.isBlank(this.logType) ? "日志" : this.logType);
                jsonObject.put("errtime", DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                jsonArray.put(jsonObject);
                ApiRequests.uploadClientLog(jsonArray.toString());
                File file = new File(this.filePath);
                if (file.exists()) {
                    file.delete();
                }

            }
        }
        return null;
    }
}
