/*
 * Checks the nobility level for the pair of user ids given at construction and parses the reply
 * into a CheckNobilityLevelBean. The NoblePriceBean passed to the constructor is attached to that
 * bean, so the callback receives both together.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;

import org.json.JSONException;

public class CheckNobilityLevelTask extends BaseAsyncTask<String, Integer, CheckNobilityLevelBean> {

    /**
     * Never sent to the server; it is only copied onto the parsed result.
     */
    private NoblePriceBean noblePrice;
    private String userId;
    private String targetUserId;

    public CheckNobilityLevelTask(AsyncTaskCallback<CheckNobilityLevelBean> callback, NoblePriceBean bean, String userId, String targetUserId) {
        super(callback);
        noblePrice = bean;
        this.userId = userId;
        this.targetUserId = targetUserId;
    }


    @Override
    protected CheckNobilityLevelBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkNobilityLevel(userId, targetUserId);

        // Failure maps to an empty string, so the single isNullOrEmpty test below covers a failed
        // request, a non-200 code and an empty body, and the task returns null.
        String result = (response.success && response.code == 200) ? response.body : "";

        CheckNobilityLevelBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = parser.fromJson(result, CheckNobilityLevelBean.class);
            // fromJson may yield null, and the price bean is only attached to a real result.
            if (bean != null)
                bean.setNoblePriceBean(noblePrice);
        }
        return bean;
    }
}
