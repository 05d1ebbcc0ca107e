/*
 * Uploads a chat file for a user on a background thread and parses a 200 body into an
 * UploadFileBean. The constructor's last argument picks the request: when it is empty
 * uploadMessageMedia is used, and otherwise uploadMessageAttachment sends it as the message. Blank
 * bodies and failed responses give null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

public class FileUploadBeanTask extends TagPopupAsyncTask<Void, Integer, UploadFileBean> {

    private String message = "";
    private String empty = "";
    private String userId = "";
    private String tagType = "";
    private String fileKey = "";

    public FileUploadBeanTask(AsyncTaskCallback<UploadFileBean> callback, String userId, String tagType, String fileKey
            , String empty) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
        this.fileKey = fileKey;
        // The last constructor argument is stored as message, and that value alone decides which
        // upload call runs.
        this.message = empty;
    }

    @Override
    protected UploadFileBean doInBackground(Void[] objects) throws JSONException {
        HttpClient.ApiResponse response = null;
        if (StringUtils2.isEmptyValue(message)) {
            response = ApiRequests.uploadMessageMedia(tagType, fileKey, userId, empty);
        } else {
            response = ApiRequests.uploadMessageAttachment(tagType, fileKey, message, userId);
        }
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // isBlank also rejects whitespace-only bodies, so those return null without reaching the
        // parser.
        if (StringUtil.isBlank(result)) {
            return null;
        } else {
            return gsonParser.fromJson(result, UploadFileBean.class);
        }
    }

}
