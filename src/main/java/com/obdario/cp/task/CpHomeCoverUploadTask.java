/*
 * Publishes a cover image for a cpId by sending the given cover path to requestCpCoverImgPublish,
 * then parses the reply into a CpHomeCoverUploadResult. The task sends only the path string it was
 * given and transfers no file itself.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;

import org.json.JSONException;

public class CpHomeCoverUploadTask extends CpBaseTask<String, String, CpHomeCoverUploadResult> {

    private String cpId; //cpID

    private String coverPath; //封面url

    public CpHomeCoverUploadTask(AsyncTaskCallback<CpHomeCoverUploadResult> baseAsyncTaskCallback,String cpId,String coverPath) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.coverPath = coverPath;
    }

    @Override
    protected CpHomeCoverUploadResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.requestCpCoverImgPublish(cpId, coverPath);
        // A failed call or a status other than 200 leaves the string empty, so the task returns
        // null.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpHomeCoverUploadResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpHomeCoverUploadResult.class);
        }
        return result;
    }
}
