/*
 * Fetches ring box details for one cpId through getCpRingBox and parses them into a
 * CpRingBoxDetailsResult. Like CpRemindTask, it starts from a null string and uses the utdid
 * isEmpty check.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpRingBoxDetailsTask extends CpBaseTask<Void, Integer, CpRingBoxDetailsResult> {
    private String cpId;

    /**
     * The constructor takes cpId before the callback, the reverse of the other CP tasks.
     */
    public CpRingBoxDetailsTask(String cpId, AsyncTaskCallback<CpRingBoxDetailsResult> cbk) {
        super(cbk);
        this.cpId = cpId;
    }

    @Override
    protected CpRingBoxDetailsResult doInBackground(Void... params) throws JSONException {
        String responString = null;
        HttpClient.ApiResponse localApiResponse = ApiRequests.getCpRingBox(cpId);
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }
        // Only the body of a successful 200 response replaces the initial null; this check decides
        // whether to parse it.
        if (StringUtils.isEmpty(responString)) {
            return null;
        } else {
            return JsonUtil.fromJson(responString, CpRingBoxDetailsResult.class);
        }
    }
}
