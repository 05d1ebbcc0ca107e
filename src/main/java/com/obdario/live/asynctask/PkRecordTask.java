/*
 * Loads a PK list for the two strings given at construction and parses the reply into a
 * PkRecordResult, delivered through the TagPopupAsyncTask base. The callback gets null when the
 * request is not successful with code 200, or when the body is blank.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.PkRecordResult;

import org.json.JSONException;

public class PkRecordTask extends TagPopupAsyncTask<Void,Integer,PkRecordResult> {

    private String pwd;
    private String uid;

    /**
     * pwd and uid are stored unchanged and passed to getMyPkList in that order.
     */
    public PkRecordTask(AsyncTaskCallback<PkRecordResult> callback, String pwd, String uid){
        super(callback);
        this.pwd = pwd;
        this.uid = uid;
    }
    @Override protected PkRecordResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getMyPkList(pwd, uid);
        String resultStr = null;
        // Any other status leaves resultStr null.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        PkRecordResult result = null;
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // GiftSendTask.fromJson does the parsing, and only for a non-blank body.
            result = GiftSendTask.fromJson(resultStr , PkRecordResult.class);
        }
        return result;
    }
}
