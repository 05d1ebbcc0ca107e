/*
 * Fetches one page of the live-stream list in the background and caches the raw response per
 * stream type. The result is passed to a ResultListener2 under the caller-chosen liveType code.
 * doInBackground takes the type name, page number and page size as string arguments. It sends them
 * with the constructor's keyword and subKeyword, and stores the response under "liveListInfo_"
 * plus the type name.
 */
package com.obdario.live.ad;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

public class LiveListTask extends AsyncTask<String,Integer,String> {

    public static final String TAG = "LiveListAsyncTask";
    private ResultListener2 listener = null;
    /**
     * Used only as the callback code in onPostExecute. The keyword-only constructor leaves it at
     * 0.
     */
    private int liveType;
    private String keyword;

    /**
     * Set only by the four-argument constructor; the other constructors leave it null in the
     * request.
     */
    private String subKeyword;

    public LiveListTask(ResultListener2 listener2,String keyword){
        this.listener = listener2;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String mLiveTypeNam = strings[0];
        // Page number and size arrive as strings; for example, arguments ("hot", "2", "20")
        // request page 2 with 20 items.
        final int pageNum = Integer.parseInt(strings[1]);
        final int pageSize = Integer.parseInt(strings[2]);
        String response = null;
        HttpClient.ApiResponse resultDataHttpResponse;
        AppLogs.logWarningWithTag("Ryan_","mLiveTypeName3=="+mLiveTypeNam);
        resultDataHttpResponse = ApiRequests.getStreamList(mLiveTypeNam,
                pageNum,
                pageSize,
                this.keyword,
                this.subKeyword
        );

        if (resultDataHttpResponse.success && resultDataHttpResponse.statusCode == 200) {
            response = resultDataHttpResponse.body;
        }

        // The cache key includes the type name, so "hot" is stored under "liveListInfo_hot". Each
        // branch overwrites that entry with response. Only the returned value differs: "" when
        // empty, otherwise the body.
        if (StringUtils2.isEmptyValue(response)){
            PrefsStore.commitString("liveListInfo_"+mLiveTypeNam, response);
            return "";
        } else {
            PrefsStore.commitString("liveListInfo_"+mLiveTypeNam, response);
            return response;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("resultStr",s);
        // The listener is called with no null check, so every constructor needs a non-null
        // listener.
        this.listener.onSuccess3(this.liveType,params);
    }

    public LiveListTask(ResultListener2 listener2,int liveType,String keyword){
        this.listener = listener2;
        this.liveType = liveType;
        this.keyword = keyword;
    }

    public LiveListTask(ResultListener2 listener2,int liveType,String keyword,String subKeyword){
        this.listener = listener2;
        this.liveType = liveType;
        this.keyword = keyword;
        this.subKeyword = subKeyword;
    }
}
