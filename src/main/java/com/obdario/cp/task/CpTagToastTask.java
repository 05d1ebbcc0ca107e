/*
 * Calls ApiRequests.requestCpEntrance with the constructor's string and parses the reply into a
 * BaseBean, returning early from inside the checks. A public static running flag is shared by all
 * instances. onPostExecute clears it before passing the result to the superclass.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

/**
 * 获取标签提示 Task
 */
public class CpTagToastTask extends CpBaseTask<Void, Integer, BaseBean> {
    /**
     * A single flag for every instance, and for any outside code that reads or writes it.
     */
    public static boolean running = false;
    private String param;

    public CpTagToastTask(AsyncTaskCallback<BaseBean> callback, String param){
        super(callback);
        this.param = param;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpEntrance(param);
        if (apiResponse.success && apiResponse.code == 200) {
            String jsonData = apiResponse.data;
            if (StringUtils2.isNotEmpty(jsonData)) {
                return CpClockTask.parseJson(jsonData, BaseBean.class);
            }
        }
        // Reached on a failed call, a code other than 200, or data that StringUtils2.isNotEmpty
        // rejects.
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        running = false ;
        super.onPostExecute(result);
    }
}
