/*
 * Asks the server to remove one user, given as the first execute parameter, from the intimacy
 * blacklist, and returns the parsed reply. doInBackground returns null unless the response was
 * successful with status 200 and a non-empty body. The RevertIntimacyBlackBean is stamped with the
 * requested id, so the AscTaskCallback receiver knows which user the reply concerns.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;

import java.io.Serializable;

/**
 * @description 撤销亲密关系黑名单
 */

@SuppressWarnings("rawtypes")
public class RevertIntimacyBlackAsyncTaskNew extends CallbackAsyncTask2<String, Integer, RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean> {

    public RevertIntimacyBlackAsyncTaskNew(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected RevertIntimacyBlackBean doInBackground(String... params) {
        String userid = params[0];
        HttpClient.ApiResponse response = ApiRequests.revertIntimacyBlack(userid);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        if (StringUtil.isEmptyValue(responseContent)) {
            return null;
        }

        RevertIntimacyBlackBean bean = gson.fromJson(responseContent, RevertIntimacyBlackBean.class);
        if (bean != null) {
            // The requested id replaces any userid Gson may have read from the body, so the result
            // always names the user that was asked for.
            bean.setUserid(userid);
        }

        return bean;
    }

    public static class RevertIntimacyBlackBean extends BaseBean implements Serializable {
        private String userid; // 亲密好友id

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
