/*
 * Asks the server to add one user, given as the first execute parameter, to the intimacy
 * blacklist, and returns the parsed reply. doInBackground returns null unless the response was
 * successful with status 200 and a non-empty body. The parsed AddIntimacyBlackBean is stamped with
 * the requested user id, so whoever receives the result through the AscTaskCallback can tell which
 * user the reply concerns.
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
 * @description 添加亲密关系黑名单
 */

@SuppressWarnings("rawtypes")
public class AddIntimacyBlackAsyncTaskNew extends CallbackAsyncTask2<String, Integer, AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean> {

    public AddIntimacyBlackAsyncTaskNew(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected AddIntimacyBlackBean doInBackground(String... params) {
        String userid = params[0];
        HttpClient.ApiResponse response = ApiRequests.addIntimacyBlack(userid);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        if (StringUtil.isEmptyValue(responseContent)) {
            return null;
        }

        AddIntimacyBlackBean bean = gson.fromJson(responseContent, AddIntimacyBlackBean.class);
        if (bean != null) {
            // The id comes from the request parameter, not the response, so any userid Gson read
            // from the body is overwritten with the one actually requested.
            bean.setUserid(userid);
        }

        return bean;
    }

    public static class AddIntimacyBlackBean extends BaseBean implements Serializable {
        private String userid; // 亲密好友id

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
