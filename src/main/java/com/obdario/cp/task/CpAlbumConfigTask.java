/*
 * Loads the album page configuration for one cpId in the background and parses it into a
 * CpAlbumConfigResult. A failed call comes back as a null result, and CpBaseTask applies its errno
 * check when the result arrives.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpAlbumConfigResult;

import org.json.JSONException;

public class CpAlbumConfigTask extends CpBaseTask<Void, Integer, CpAlbumConfigResult> {
    private String cpId;

    public CpAlbumConfigTask(AsyncTaskCallback<CpAlbumConfigResult> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    @Override
    protected CpAlbumConfigResult doInBackground(Void... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.getCpAlbumPage(cpId);
        // A transport success with a status other than 200 still leaves the string empty, which
        // makes the method return null.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpAlbumConfigResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)){
            result =  JsonUtil.fromJson(responString, CpAlbumConfigResult.class);
        }
        return result;
    }
}
