/*
 * Background task that loads a clear_msg string and a list of user id strings from
 * ApiRequests.getFilterClearMessageList and returns them as a FilterClearMessageBean, or null when
 * the call fails or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.List;

import org.json.JSONException;

/**
 * 异步请求查询当前已滤除脏消息的列表
 */
public class FilterClearMessageListAsyncTask extends BaseAsyncTask<String, Integer, FilterClearMessageListAsyncTask.FilterClearMessageBean> {

    public FilterClearMessageListAsyncTask(AsyncTaskCallback<FilterClearMessageBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected FilterClearMessageBean doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse resp = ApiRequests.getFilterClearMessageList();
        if (resp.success && resp.code == 200) {
            result = resp.body;
        }
        // Logs the raw body, or the text null when the call failed, under the tag field from the
        // base class.
        Logger2.d(tag, "result:" + result);
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        // Parsed with the gsonParser field inherited from BaseAsyncTask, not with a new parser.
        return gsonParser.fromJson(result, FilterClearMessageBean.class);
    }

    public static class FilterClearMessageBean extends BaseBean {

        private String clear_msg;
        /**
         * Each id is kept as a string, as the reply sends it.
         */
        private List<String> userid;

        public String getClear_msg() {
            return clear_msg;
        }

        public void setClear_msg(String clear_msg) {
            this.clear_msg = clear_msg;
        }

        public List<String> getUserid() {
            return userid;
        }

        public void setUserid(List<String> userid) {
            this.userid = userid;
        }
    }
}
