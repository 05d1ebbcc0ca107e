/*
 * Uploads the voice signature URL and duration set in the constructor and builds an
 * UploadAudioResult from the reply with Gson. The reply's errno field decides success: only errno
 * 0 marks the result successful and copies its signsoundstatus into the shared user info. A failed
 * call, a non-200 status, or a body that org.json cannot read or that lacks a readable errno gives
 * null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.UploadAudioResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioTask extends BaseAsyncTask<String, Void, UploadAudioResult> {
    private String audioUrl;
    private String audioTime;

    public UploadAudioTask(final String audioUrl, final String audioTime,
                           AsyncTaskCallback<UploadAudioResult> listener) {
        super(listener);
        this.audioUrl = audioUrl;
        this.audioTime = audioTime;
    }

    @Override
    protected UploadAudioResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.uploadAudioSign(audioUrl, audioTime);
        if(response.success && response.code==200) {
            try {
                JSONObject jsonWhole = new JSONObject(response.body);
                // The body is read twice, first with org.json for errno alone and then with Gson
                // for the full result; a missing or unreadable errno throws JSONException, which
                // the catch below handles.
                int errno = jsonWhole.getInt("errno");

                Gson gson = new Gson();

                UploadAudioResult uploadAudioResult = gson.fromJson(response.body, UploadAudioResult.class);
                if (errno == 0) {
                    uploadAudioResult.success = true;
                    if (uploadAudioResult != null &&
                            StringUtils2.isNotEmpty(uploadAudioResult.getSignsoundstatus())) {
                        ApplicationBase.getUserInfo().setSignsoundstatus(
                                com.obdario.common.util.StringUtils2.nullToEmpty(uploadAudioResult.getSignsoundstatus()));
                    }
                }
                return uploadAudioResult;
            }catch (JSONException e){
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
