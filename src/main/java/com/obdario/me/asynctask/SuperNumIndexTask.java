/*
 * Fetches the home data for special numbers, keyed by the number set in the constructor, and
 * parses it into a SuperNumIndexResult.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.SuperNumIndexResult;

import org.json.JSONException;

/**
 * @Description: 靓号首页数据
 */
public class SuperNumIndexTask extends BaseAsyncTask<String, String, SuperNumIndexResult> {

    /**
     * Defaults to empty, but the constructor always overwrites it, so a null argument replaces the
     * default.
     */
    private String number = "";// 靓号值

    public SuperNumIndexTask(AsyncTaskCallback<SuperNumIndexResult> listener, String number) {
        super(listener);
        this.number = number;
    }

    @Override
    protected SuperNumIndexResult doInBackground(String... params) throws JSONException {
        SuperNumIndexResult superNumIndexResult;
        HttpClient.ApiResponse response = ApiRequests.getSuperNumIndex(number);
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // A failed call or a status other than 200 leaves result empty, and a blank result gives
        // null without parsing.
        if (StringUtils2.isBlank(result)) {
            superNumIndexResult = null;
        } else {
            superNumIndexResult = MallListTask.parseJson(result, SuperNumIndexResult.class);
        }
        return superNumIndexResult;
    }
}
