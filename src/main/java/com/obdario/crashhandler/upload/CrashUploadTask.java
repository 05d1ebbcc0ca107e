/*
 * Background task that sends one CrashInfo to the client-log endpoint as a one-element JSON array
 * and parses the server reply into a BaseBean. It shares the pending-crash entry with
 * CrashHandler: the record is written there before the request and set to an empty string after
 * the request returns, so CrashHandler.reportSavedCrash then finds nothing to resend.
 */
package com.obdario.crashhandler.upload;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.crash.bean.CrashInfo;
import com.obdario.crashhandler.CrashHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashUploadTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private CrashInfo crashInfo;

    public CrashUploadTask(AsyncTaskCallback<BaseBean> callback, CrashInfo crashInfo) {
        super(callback);
        this.crashInfo = crashInfo;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        if (crashInfo == null) {
            return null;
        }
        PreferenceStore.getInstance().putStringInFileAsync(CrashHandler.SP_FILE, CrashHandler.KEY_CRASH_INFO, new GsonParser().toJson(crashInfo));

        JSONArray crashInfoArray = new JSONArray();
        JSONObject crashInfoObject = new JSONObject();
        crashInfoObject.put("errtype", crashInfo.title);
        crashInfoObject.put("errmsg", crashInfo.message);
        crashInfoObject.put("errtime", crashInfo.time);
        crashInfoObject.put("errcontent", crashInfo.trace);
        crashInfoArray.put(crashInfoObject);

        HttpClient.ApiResponse apiResponse = ApiRequests.uploadClientLog(crashInfoArray.toString());
        // Cleared as soon as the call returns, whatever the status. If uploadClientLog throws,
        // this line is skipped and the record stays for the next install.
        PreferenceStore.getInstance().putStringInFileAsync(CrashHandler.SP_FILE, CrashHandler.KEY_CRASH_INFO, "");

        // A BaseBean comes back only when ok is set, the code is 200 and the body is not empty;
        // every other outcome returns null.
        if (apiResponse.ok && apiResponse.code == 200) {
            String content = apiResponse.content;
            if (StringUtils2.isNotEmpty(content)) {
                return gsonParser.fromJson(content, BaseBean.class);
            }
        }
        return null;
    }
}
