/*
 * Background task that requests a gift list with five strings captured at construction and parses
 * the response into a LoveHomeListBean through the inherited jsonParser. A failed request or a
 * non-200 code is turned into an empty body, which makes the result null.
 */
package com.obdario.ranking.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ranking.bean.LoveHomeListBean;

import org.json.JSONException;

public class LoveHomeListTask extends BaseAsyncTask<Void, Integer, LoveHomeListBean> {

    /**
     * Passed to getLovehutGiftList in declaration order, one to five; the order in which the
     * constructor assigns them has no effect.
     */
    private String  paramOne;
    private String  paramTwo;
    private String  paramThree;
    private String  paramFour;
    private String  paramFive;

    public LoveHomeListTask(AsyncTaskCallback<LoveHomeListBean> callback, String paramOne, String paramTwo, String paramThree, String paramFour, String paramFive) {
        super(callback);
        this.paramOne = paramOne;
        this.paramTwo = paramTwo;
        this.paramFour = paramFour;
        this.paramThree = paramThree;
        this.paramFive = paramFive;
    }

    @Override
    protected LoveHomeListBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getLovehutGiftList(paramOne, paramTwo, paramThree, paramFour, paramFive);
        // Uses "" instead of null so the single isNotEmpty check covers a failed call and an empty
        // body alike.
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : "";
        LoveHomeListBean loveHomeListBean;

        if (StringUtils2.isNotEmpty(responseString)) {
            loveHomeListBean = jsonParser.parse(responseString, LoveHomeListBean.class);
        } else {
            loveHomeListBean = null;
        }

        return loveHomeListBean;
    }
}
