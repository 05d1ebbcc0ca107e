/*
 * Fetches the configuration data for officially recommended special numbers and parses it into a
 * SuperNumHotInitResult, with no input from its params.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.SuperNumHotInitResult;

import org.json.JSONException;

/**
 * @Description: 官方推荐靓号-配置数据
 */
public class SuperNumHotInitTask extends BaseAsyncTask<String, String, SuperNumHotInitResult> {

    public SuperNumHotInitTask(AsyncTaskCallback<SuperNumHotInitResult> listener) {
        super(listener);
    }

    @Override
    protected SuperNumHotInitResult doInBackground(String... params) throws JSONException {
        // Assigned on both branches below; a blank result, left that way by a failed call or a
        // non-200 status, makes it null.
        SuperNumHotInitResult superNumHotInitResult;
        HttpClient.ApiResponse response = ApiRequests.getSuperNumHotInit();
        String result = "";
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtils2.isBlank(result)) {
            superNumHotInitResult = null;
        } else {
            // Only a non-blank body reaches the parser, so any null from here comes from parsing
            // itself.
            superNumHotInitResult = MallListTask.parseJson(result, SuperNumHotInitResult.class);
        }
        return superNumHotInitResult;
    }
}
