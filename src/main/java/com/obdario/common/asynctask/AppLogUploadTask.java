/*
 * Converts a batch of stored app log entries into a JSON array, posts it to the client log
 * endpoint, and on success returns the same list wrapped in an AppLogResult so the callback learns
 * which entries were sent. A null result means nothing was confirmed: the input was empty, the
 * response failed or was not 200, or the body was blank.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.AppLogResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用日志上传
 */
public class AppLogUploadTask extends BaseAsyncTask<Void, Integer, AppLogResult> {

    private List<AppLogEntity> logEntities;

    public AppLogUploadTask(List<AppLogEntity> logEntities, AsyncTaskCallback<AppLogResult> callback) {
        super(callback);
        this.logEntities = logEntities;
    }

    @Override
    protected AppLogResult doInBackground(Void... voids) throws JSONException {

        // Returning here means a null or empty list never produces a network request.
        if (ObjectChecks.isEmpty(logEntities)) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // Each entity becomes one object: ext goes to errmsg, title to errtype and time to
        // errtime; for example, two entities give a two-element array.
        for (AppLogEntity logEntity : logEntities) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errmsg", logEntity.getExt());
            jsonObject.put("errtype", logEntity.getTitle());
            jsonObject.put("errtime", logEntity.getTime());
            jsonArray.put(jsonObject);
        }
        HttpClient.ApiResponse response = ApiRequests.uploadClientLog(jsonArray.toString());
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            return null;
        }

        // The body's content is never parsed, so any non-blank body counts as success.
        if (StringUtils2.isBlank(result)) {
            return null;
        }

        AppLogResult appLogResult = new AppLogResult();
        appLogResult.setLogEntityList(logEntities);
        return appLogResult;
    }
}
