/*
 * Runs in the background to ask for the super number with the given id, then parses the reply into
 * a BaseBean using the base class's parser. It returns null unless the request succeeded with HTTP
 * 200 and a non-empty body.
 */
package com.obdario.view.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import org.json.JSONException;

/**
 * 更换靓号
 */
public class ChangeNumberTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private final String id;

    public ChangeNumberTask(AsyncTaskCallback<BaseBean> callback, String id) {
        super(callback);
        this.id = id;
    }

    @Override
    protected BaseBean doInBackground(Void... args) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.changeSuperNumber(id);
        // All three conditions must hold. A failed request, any other status or an empty body
        // yields null.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, BaseBean.class);
        }
        return null;
    }
}
