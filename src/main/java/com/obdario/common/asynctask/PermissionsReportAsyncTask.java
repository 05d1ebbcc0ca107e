/*
 * Reports permissions to the server. The constructor stores five report fields, and the background
 * step passes them unchanged to ApiRequests.requestPermissionsReport in the order source, version,
 * device id, channel, extra. The response body is parsed into the field-less
 * PermissionsReportBean, so only what it inherits from BaseBean carries information. A failed or
 * blank response gives null to the callback.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 权限上报
 */
public class PermissionsReportAsyncTask extends BaseAsyncTask<String, Integer, PermissionsReportAsyncTask.PermissionsReportBean> {

    /**
     * These five fields are set once in the constructor and read only in doInBackground, and the
     * execute params are ignored.
     */
    private String reportSource;
    private String reportVersion;
    private String reportDeviceId;
    private String reportChannel;
    private String reportExtra;
    public PermissionsReportAsyncTask(AsyncTaskCallback<PermissionsReportBean> callback, String source, String version, String deviceId, String channel, String extra) {
        super(callback);
        this.reportSource = source;
        this.reportVersion = version;
        this.reportDeviceId = deviceId;
        this.reportChannel = channel;
        this.reportExtra = extra;
    }

    @Override
    protected PermissionsReportBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResp = ApiRequests.requestPermissionsReport(reportSource,reportVersion,reportDeviceId,reportChannel,reportExtra);
        String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
        if (StringUtils2.isBlank(mResult)) {
            return null;
        }

        GsonParser jsonParser = new GsonParser();
        return jsonParser.fromJson(mResult, PermissionsReportBean.class);
    }

    /**
     * Declares no fields of its own and gives the parser a concrete type for the report response.
     */
    public static class PermissionsReportBean extends BaseBean {

    }
}
