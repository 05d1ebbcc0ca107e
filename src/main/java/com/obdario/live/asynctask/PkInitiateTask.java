/*
 * Loads the live PK list for the room id given at construction and parses it into a
 * PkInitiateResult for the TagPopupAsyncTask callback. If the parsed result carries a popup, it is
 * passed to the inherited apiError before the result is returned. A failed, non-200 or blank reply
 * yields null with no popup.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.PkInitiateResult;

import org.json.JSONException;

public class PkInitiateTask extends TagPopupAsyncTask<Void,Integer,PkInitiateResult> {

    private String roomId;

    /**
     * Unlike most sibling tasks, this constructor takes the room id before the callback.
     */
    public PkInitiateTask(String roomId, AsyncTaskCallback<PkInitiateResult> callback){
        super(callback);
        this.roomId = roomId;
    }
    @Override protected PkInitiateResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getLivePkList(this.roomId);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        PkInitiateResult result = null;
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // Parsed with GiftSendTask.fromJson. A null parse result skips the popup check.
            result = GiftSendTask.fromJson(resultStr , PkInitiateResult.class);
            if (result != null) {
                if (result.getPopup() != null) {
                    // apiError is inherited from TagPopupAsyncTask. The popup is shown only when
                    // both the popup and apiError are non-null, and this happens inside
                    // doInBackground.
                    if (apiError != null) {
                        apiError.showPopup(result.getPopup());
                    }
                }
            }
        }
        return result;
    }
}
