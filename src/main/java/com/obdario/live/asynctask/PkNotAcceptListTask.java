/*
 * Requests the list of users who have not accepted, using the isSquare value given at
 * construction. The reply is parsed into a PkNotAcceptListResult for the TagPopupAsyncTask
 * callback. A failed, non-200 or blank reply yields null.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.PkNotAcceptListResult;

import org.json.JSONException;

public class PkNotAcceptListTask extends TagPopupAsyncTask<Void,Integer,PkNotAcceptListResult> {

    private String isSquare;

    /**
     * The isSquare value comes before the callback and is forwarded to the request unchanged.
     */
    public PkNotAcceptListTask(String isSquare, AsyncTaskCallback<PkNotAcceptListResult> callback){
        super(callback);
        this.isSquare = isSquare;
    }
    @Override protected PkNotAcceptListResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getNotAcceptUserList(isSquare);
        String resultStr = null;
        // Only success together with code 200 gives a body to parse.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        PkNotAcceptListResult result = null;
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // A non-blank body is parsed via GiftSendTask.fromJson. Otherwise the callback
            // receives null.
            result = GiftSendTask.fromJson(resultStr , PkNotAcceptListResult.class);
        }
        return result;
    }
}
