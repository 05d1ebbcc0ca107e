/*
 * Runs a PK sound action request on a background task with the four values given to the
 * constructor. The server reply is turned into an AudioMenuPkResult, which the TagPopupAsyncTask
 * base hands to the supplied callback. The result is null unless the response reports success with
 * HTTP code 200 and carries a non-blank body.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.AudioMenuPkResult;

import org.json.JSONException;

public class AudioMenuPkTask extends TagPopupAsyncTask<Void,Integer,AudioMenuPkResult> {

    private String livePkId;
    private String voiceStatus;
    private String mic;
    private String popupData;

    public AudioMenuPkTask(AsyncTaskCallback<AudioMenuPkResult> callback, String livePkId, String voiceStatus, String mic, String popupData){
        super(callback);
        this.livePkId = livePkId;
        this.voiceStatus = voiceStatus;
        this.mic = mic;
        this.popupData = popupData;
    }

    @Override
    protected AudioMenuPkResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.livePkSoundAction(livePkId, voiceStatus, mic, popupData);
        String resultStr = null;
        // Both the success flag and code 200 must hold. Any other outcome leaves resultStr null,
        // which later yields a null result.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        AudioMenuPkResult result = null;
        // A null or blank body skips parsing, so the callback receives null rather than an empty
        // result object.
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // Parsing is delegated to the static fromJson helper on GiftSendTask.
            result = GiftSendTask.fromJson(resultStr , AudioMenuPkResult.class);
        }

        return result;
    }
}
