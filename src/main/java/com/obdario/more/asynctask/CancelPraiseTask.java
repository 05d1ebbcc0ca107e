/*
 * Cancels a praise on a photo through the API on a background thread and parses the reply into
 * CancelPraiseResult; a failed request or an empty body gives null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.CancelPraiseResult;

import org.json.JSONException;

public class CancelPraiseTask extends TagPopupAsyncTask<Void, Integer, CancelPraiseResult> {


    private String objectId;
    /**
     * Sent to the API together with objectId.
     */
    private String actionId;

    public CancelPraiseTask(String objectId, String actionId, AsyncTaskCallback<CancelPraiseResult> callback) {
        super(callback);
        this.objectId = objectId;
        this.actionId = actionId;
    }

    @Override
    protected CancelPraiseResult doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.cancelPhotoPraise(objectId, actionId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;

        }
        // A failed request leaves result null, which this check treats as empty, so the task
        // returns null.
        if (StringUtils2.isNotEmpty(result)) {
            CancelPraiseResult bean = GsonHelper.fromJson(result, CancelPraiseResult.class);
            if (bean != null) {
                // Stamps the parsed result with objectId through setActionId, so the result the
                // callback gets carries the object's id.
                bean.setActionId(objectId);
            }
            return bean;
        }
        return null;
    }
}
