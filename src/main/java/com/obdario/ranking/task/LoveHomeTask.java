/*
 * Background task that calls requestLoveHut with three strings fixed at construction and parses a
 * successful body into a LoveHomeBean with the inherited jsonParser. It returns null when the call
 * fails, the code is not 200 or the body is empty.
 */
package com.obdario.ranking.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ranking.bean.LoveHomeBean;

import org.json.JSONException;

public class LoveHomeTask extends BaseAsyncTask<Void, Integer, LoveHomeBean> {

    /**
     * Passed unchanged and in order to requestLoveHut; the varargs given to runInBackground are
     * ignored.
     */
    private String  paramOne;
    private String  paramTwo;
    private String  paramThree;

    public LoveHomeTask(AsyncTaskCallback<LoveHomeBean> callback, String paramOne, String paramTwo, String paramThree) {
        super(callback);
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramThree = paramThree;
    }

    @Override
    protected LoveHomeBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestLoveHut(paramOne, paramTwo, paramThree);
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : "";
        LoveHomeBean loveHomeBean;

        // A failed response was already mapped to "", so this one check handles failure and an
        // empty body the same way.
        if (StringUtils2.isNotEmpty(responseString)) {
            loveHomeBean = jsonParser.parse(responseString, LoveHomeBean.class);
        } else {
            loveHomeBean = null;
        }

        return loveHomeBean;
    }
}
