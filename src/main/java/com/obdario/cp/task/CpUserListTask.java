package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpUserListTask extends CpBaseTask<Void, Integer, BaseBean> {
    public static volatile boolean running;

    public CpUserListTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpInviteUserList();
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils.isEmpty(result))
            return null;
        else
            return jsonParser.fromJson(result, BaseBean.class);
    }

    @Override
    protected void onPostExecute(BaseBean cpUserListResult) {
        running = false;
        super.onPostExecute(cpUserListResult);
    }
}
