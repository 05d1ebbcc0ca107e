/*
 * Posts getMatchRule with no parameters and parses the reply into a MatchRuleBean for the
 * callback. It returns null when MatchRequests reports a failed or non-200 request.
 */
package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;

/**
 * 速配规则说明（data 为规则文字）。
 */
public class MatchRuleTask extends BaseAsyncTask<String, Integer, MatchRuleBean> {

    public MatchRuleTask(AsyncTaskCallback<MatchRuleBean> callback) {
        super(callback);
    }

    @Override
    protected MatchRuleBean runInBackground(String... params) {
        String body = MatchRequests.post("getMatchRule");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, MatchRuleBean.class);
    }
}
