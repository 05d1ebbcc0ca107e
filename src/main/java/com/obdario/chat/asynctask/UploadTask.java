/*
 * Uploads a chat message's media on a background thread and reports the raw ApiResponse through
 * EventCallback with event code 1. Each constructor loads the ChatMessageDao for the user id
 * stored in shared preferences. execute takes a token, a user id, a message id and an optional
 * extra value. The message state is set to 4 before the upload. With an empty extra,
 * uploadMessageMedia is called with fileKey and ext, and otherwise uploadMessageAttachment is
 * called with extra and fileKey.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class UploadTask extends AsyncTask<String, Integer, HttpClient.ApiResponse> {

    private EventCallback callback;
    private ChatMessageDao dao;
    private String msgId = "";
    private String extra = "";
    private String ext = "";
    private String fileKey = "";

    /**
     * fileKey and ext stay "" with this constructor, and the one-key constructor leaves ext as "".
     */
    public UploadTask(EventCallback callback) {
        this.callback = callback;
        String user_id = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                ("userid");
        dao = ChatMessageDao.getInstance(user_id);
    }

    public UploadTask(String fileKey,EventCallback callback) {
        this.callback = callback;
        this.fileKey = fileKey;
        String user_id = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                ("userid");
        dao = ChatMessageDao.getInstance(user_id);
    }

    public UploadTask(String fileKey,String ext,EventCallback callback) {
        this.callback = callback;
        this.fileKey = fileKey;
        this.ext = ext;
        String user_id = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue
                ("userid");
        dao = ChatMessageDao.getInstance(user_id);
    }

    @Override
    protected HttpClient.ApiResponse doInBackground(String... strings) {
        // At least three strings are required; a fourth, if present, becomes extra.
        String token = strings[0];
        String userId = strings[1];
        msgId = strings[2];
        if(strings.length>=4){
            extra = strings[3];
        }
        // The state is written before the request, and nothing here changes it after the response;
        // the callback gets the response instead.
        dao.updateState(msgId, 4);
        if (StringUtils2.isEmptyValue(extra)) {
            return ApiRequests.uploadMessageMedia(token, userId, fileKey,ext);
        } else {
            return ApiRequests.uploadMessageAttachment(token, userId, extra, fileKey);
        }
    }

    @Override
    protected void onPostExecute(HttpClient.ApiResponse aVoid) {
        if (callback != null) {
            // Called with the response even when the request failed, so the callback has to check
            // success itself.
            callback.onEvent(1, aVoid);
        }
        super.onPostExecute(aVoid);
    }
}
