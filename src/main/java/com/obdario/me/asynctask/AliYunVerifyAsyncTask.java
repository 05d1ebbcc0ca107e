/*
 * Background task that sends a real-name check through ApiRequests.aliYunVerify, using the name,
 * ID number, phone, photo data and token given to the constructor, and parses the reply into an
 * AliYunVerifyResult.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.AliYunVerifyResult;

import org.json.JSONException;

public class AliYunVerifyAsyncTask extends BaseAsyncTask<String, Integer, AliYunVerifyResult> {

    private String realName;
    private String idNumber;
    private String phone;
    private String photoData;
    private String token;

    public AliYunVerifyAsyncTask(AsyncTaskCallback<AliYunVerifyResult> taskCallback,
                                 String realName, String idNumber,
                                 String phone, String photoData,
                                 String token) {
        super(taskCallback);
        this.realName = realName;
        this.idNumber = idNumber;
        this.phone = phone;
        this.photoData = photoData;
        this.token = token;
    }

    @Override
    protected AliYunVerifyResult doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.aliYunVerify(realName, idNumber, phone, photoData, token);
        // The varargs params are not read. A failed call, any status other than 200, or an empty
        // body all give null, so the callback must handle a null result.
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtils2.isNotEmpty(result)) {
            return jsonParser.fromJson(result, AliYunVerifyResult.class);
        }
        return null;
    }
}
