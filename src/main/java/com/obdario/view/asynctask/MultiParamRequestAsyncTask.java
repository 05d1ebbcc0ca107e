/*
 * Submits a point-lottery exchange carrying the user id, a real name, an id number and two image
 * values through exchangePointLottery. The reply is parsed as a BaseBean and passed through
 * errorHandler before it goes to the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 请求多个请求参数
 *
 */
public class MultiParamRequestAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String userId;
    private String realName;
    private String idNumber;
    private String frontImage;
    private String backImage;

    /**
     * All five values are fixed at construction and sent in this order; the varargs of execute are
     * ignored.
     */
    public MultiParamRequestAsyncTask(AsyncTaskCallback<BaseBean> callback, String userId, String realName, String idNumber, String frontImage, String backImage) {
        super(callback);
        this.userId = userId;
        this.realName = realName;
        this.idNumber = idNumber;
        this.frontImage = frontImage;
        this.backImage = backImage;
    }

    @Override
    protected BaseBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.exchangePointLottery(userId, realName, idNumber, frontImage, backImage);
        String body = "";
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // Only a non-empty body from a successful 200 response is parsed. Because body starts
        // empty, every failure path ends in the null return below.
        if (StringUtil.isNotEmpty(body)) {
            BaseBean bean = jsonHelper.fromJson(body, BaseBean.class);
            // The handler sees the bean before the callback does; the bean is returned whatever
            // the handler does with it.
            errorHandler.handle(bean);
            return bean;
        }
        return null;
    }
}
