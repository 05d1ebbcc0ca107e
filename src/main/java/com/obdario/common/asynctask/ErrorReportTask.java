/*
 * Reports a client-side error to the server through ApiRequests.uploadClientLog and passes the
 * parsed BaseBean, or null on failure, to the callback held by BaseAsyncTask. The upload is a JSON
 * array with one object carrying the error type, message, current time and, when given, extra
 * content.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ErrorReportTask.java
 * @Description 上报异常 asyncTask
 */
public class ErrorReportTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String errType;               //异常类型
    private String errMsg;                //异常信息
    /**
     * Only the four-argument constructor sets this; when it is null or empty the "errcontent" key
     * is left out.
     */
    private String errContent;            //异常内容

    public ErrorReportTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String errType, String errMsg) {
        super(asyncTaskCallback);
        this.errType = errType;
        this.errMsg = errMsg;
    }

    public ErrorReportTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String errType, String errMsg,
                           String errContent) {
        super(asyncTaskCallback);
        this.errType = errType;
        this.errMsg = errMsg;
        this.errContent = errContent;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // The payload is always an array, even for a single error, so it has the form
        // [{"errtype":…,"errmsg":…,"errtime":…}].
        JSONArray jsonArray = new JSONArray();
        JSONObject data = new JSONObject();
        data.put("errtype", errType);
        data.put("errmsg", errMsg);
        // The time is the device's current time, formatted by DateUtil with the pattern yyyy-MM-dd
        // HH:mm:ss.
        data.put("errtime", DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
        if (StringUtils2.isNotEmpty(errContent)) {
            data.put("errcontent", errContent);
        }
        jsonArray.put(data);
        HttpClient.ApiResponse response = ApiRequests.uploadClientLog(jsonArray.toString());
        // A 200 response with a non-empty body is parsed into BaseBean; every other case returns
        // null.
        if (response.success && response.code == 200) {
            result = response.body;
            if (StringUtils2.isNotEmpty(result)) {
                return JsonParseHelper.fromJson(result, BaseBean.class);
            }
        }
        return null;
    }

}
