/*
 * Sends setAddress with a target id and a tag in the background and reads the reply as a plain
 * BaseBean. Both values come from the constructor, and the execute arguments are ignored. Only a
 * successful request with status 200 and a non-empty body is parsed; any other case returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

public class PairBaseBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {
    private String targetId;
    private String targetTag;

    public PairBaseBeanTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String targetId2, String targetTag2) {
        super(asyncTaskCallback);
        this.targetId = targetId2;
        this.targetTag = targetTag2;
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        String json;
        HttpClient.ApiResponse address = ApiRequests.setAddress(this.targetId, this.targetTag);
        if (address.success && address.statusCode == 200) {
            json = address.body;
        } else {
            json = null;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return jsonParser.fromJson(json, BaseBean.class);
        }
        return null;
    }
}
