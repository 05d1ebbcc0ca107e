/*
 * Loads the list of strings for the pay-list banner. The background step calls getPayListBanner
 * and parses a 200 response body into PaylistLunboBean, whose pay_list holds the entries. Nothing
 * is cached. A failed or blank response returns null, and the parsed bean goes to the
 * AsyncTaskCallback passed to the constructor.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.List;

import org.json.JSONException;

/**
 * 支付列表轮播接口
 */
public class PaylistLunboAsyncTask extends BaseAsyncTask<String, Integer, PaylistLunboAsyncTask.PaylistLunboBean> {

    public PaylistLunboAsyncTask(AsyncTaskCallback<PaylistLunboBean> callback) {
        super(callback);
    }

    @Override
    protected PaylistLunboBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResp = ApiRequests.getPayListBanner();
        String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
        if (StringUtils2.isBlank(mResult)) {
            return null;
        }

        GsonParser jsonParser = new GsonParser();
        // pay_list is not checked here, so callers receive whatever the parser produced for that
        // key.
        return jsonParser.fromJson(mResult, PaylistLunboBean.class);
    }

    public static class PaylistLunboBean extends BaseBean {
        private List<String> pay_list;

        public List<String> getPay_list() {
            return pay_list;
        }

        public void setPay_list(List<String> pay_list) {
            this.pay_list = pay_list;
        }
    }
}
