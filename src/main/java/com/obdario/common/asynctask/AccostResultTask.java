/*
 * Sends an accost request for one user in the background, then updates the shared accost state
 * held by AccostManager. doInBackground turns a 200 response with a non-blank body into an
 * AccostResult and returns null in every other case. onPostExecute first lets BaseAsyncTask handle
 * the result, which is where the constructor's callback was passed. It then marks the user
 * accosted or pending, but only while the after-bean's accost_change_status is "1".
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.AccostResult;
import com.obdario.control.init.ApplicationBase;

/**
 * 招呼结果拆分
 */
public class AccostResultTask extends BaseAsyncTask<String, Integer, AccostResult> {

    private String userId;
    private String source;
    private String flag;
    private String accostType;
    /**
     * Only the second constructor sets blogId, and only onPostExecute reads it, for "blog"
     * accosts. With the first constructor it stays null and is passed as null to
     * saveBlogAccostRecord.
     */
    private String blogId;

    public AccostResultTask(String userId, String source, String flag, String accostType, AsyncTaskCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.source = source;
        this.flag = flag;
        this.accostType = accostType;
    }

    public AccostResultTask(String userId, String source, String flag, String accostType, String blogId, AsyncTaskCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.source = source;
        this.flag = flag;
        this.accostType = accostType;
        this.blogId = blogId;
    }

    @Override
    protected AccostResult doInBackground(String... params) {
        // The varargs params are ignored; every request value comes from the constructor fields,
        // and blogId is never sent.
        HttpClient.ApiResponse response = ApiRequests.accostUser(userId, source, flag, accostType);
        if (response.success && response.code == 200) {
            String result = response.body;
            if (StringUtils2.isBlank(result)) {
                return null;
            }
            return JsonParseHelper.fromJson(result, AccostResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(AccostResult accostResult) {
        super.onPostExecute(accostResult);
        // An errno of 0 counts as success. A null result (request failed, non-200 status or blank
        // body) and any non-zero errno both fall to the else branch.
        if (accostResult != null && accostResult.getErrno() == 0) {//成功招呼过TA
            if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
                // The second argument is false here; AccostTask passes in the same place whether
                // its source was "recommend".
                AccostManager.getInstance().updateAccostState(userId, false);
                if ("blog".equals(accostType)) {//动态
                    AccostManager.getInstance().saveBlogAccostRecord(userId, blogId);
                }
                // For "best_hehun" accosts an event is posted after the state update. Both it and
                // the blog record depend on the same status switch as the update.
                if ("best_hehun".equals(accostType))AccostManager.getInstance().postAccostEvent(userId);
            }
        } else {//未能招呼
            // A failed accost marks the user pending only under the same "1" switch; otherwise a
            // failure changes nothing.
            if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status()))
                AccostManager.getInstance().markPending(userId);
        }
    }
}
