/*
 * Calls refuseRestartPk with three values fixed at construction and turns the reply into a
 * CommonTagBean for the callback given to TagPopupAsyncTask.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class RoomTagAsyncTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Public values that this class does not read.
     */
    public final static String RESTART_VALUE = "restart";
    public final static String AGAIN_VALUE = "again";
    /**
     * Passed in this order to refuseRestartPk; the Void execute arguments are ignored.
     */
    private String firstArg;
    private String secondArg;
    private String thirdArg;

    public RoomTagAsyncTask(AsyncTaskCallback<CommonTagBean> callback,
                             String firstArg, String secondArg, String thirdArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String jsonResult = null;

        HttpClient.ApiResponse response = ApiRequests.refuseRestartPk(firstArg, secondArg, thirdArg);
        if (response.success && response.code == 200 ) {
            jsonResult = response.data ;
        }
        // A failed, non-200 or blank reply gives null. A JSONException from parsing is not caught
        // here and leaves doInBackground.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return JsonParseHelper.fromJson(jsonResult, CommonTagBean.class);
    }
}
