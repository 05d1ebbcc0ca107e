/*
 * Same intimacy-list request as IntimacyListAsyncTask, but built on CallbackAsyncTask2 with an
 * AscTaskCallback and parsed through its gson field. Execute takes the page, the isHis flag and
 * desc, in that order. A successful 200 response with a non-empty body is parsed into
 * IntimacyBean. The raw body is also cached for the current user when isHis is "0", and a
 * non-empty intimacy count is written into the app's user info.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.cache2.AppCacheDao;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;

@SuppressWarnings("rawtypes")
public class IntimacyListAsyncTaskNew extends CallbackAsyncTask2<String, Integer, IntimacyBean> {

    public IntimacyListAsyncTaskNew(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected IntimacyBean doInBackground(String... params) {
        String currentpage = params[0];
        String isHis = params[1];
        String desc = params[2];
        HttpClient.ApiResponse response = ApiRequests.getIntimacyList(currentpage,isHis,desc);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        if (StringUtil.isEmptyValue(responseContent)) {
            return null;
        }

        // 仅缓存isHis为"0"时的列表
        if ("0".equals(isHis)) {
            // Caching happens before parsing, and the fixed key means only the latest isHis "0"
            // page is kept.
            AppCacheDao.getInstance(UserSession.getInstance().getUserId()).put("key_intimacy_list", responseContent);
        }
        IntimacyBean intimacyBean = gson.fromJson(responseContent, IntimacyBean.class);
        if (intimacyBean != null && StringUtils2.isNotEmpty(intimacyBean.getIntimacy_num())) {
            ApplicationBase.getUserInfo().setIntimacy_num(intimacyBean.getIntimacy_num());
        }
        return intimacyBean;
    }

}
