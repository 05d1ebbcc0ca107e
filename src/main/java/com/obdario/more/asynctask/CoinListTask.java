/*
 * Fetches a task list from the server for the string passed as the first execute argument, parses
 * the response body with ServerInfoParser and hands the list to a ResultListener2. doInBackground
 * does the request and parsing; onPostExecute wraps whatever list it is given in a map under the
 * key "result" and calls onSuccess3 with the stored callbackId, so a listener shared by several
 * tasks can tell this reply apart by that id.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获得金币任务列表
 */

public class CoinListTask extends AsyncTask<String, Void, List> { // 获取奖币列表

    private ResultListener2 listener        = null;
    /**
     * The default of 4 never survives, because the only constructor always assigns the caller's
     * id.
     */
    private int             callbackId = 4;

    public CoinListTask(ResultListener2 listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    protected List doInBackground(String... params) {
        List list = new ArrayList();
        HttpClient.ApiResponse response = ApiRequests.getTask(params[0]);
        if (response.success && response.statusCode == 200) {
            String resp = response.body;
            if (null != resp) {
                list = new ServerInfoParser().parseTaskList(resp);
                AppLogs.logWarningWithTag("devuser", "免费赚金币列表为=" + list);
                AppLogs.logWarningWithTag("devuser", "免费赚金币列表为=" + list.size());
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result", result);
        // With no listener the result is dropped without any other signal.
        if (null != listener) {
            listener.onSuccess3(callbackId, resultMap);
        }
    }

}
