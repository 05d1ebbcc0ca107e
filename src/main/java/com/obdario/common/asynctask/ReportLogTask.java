package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Sends a client log line (type and message) to the server, as ErrorReportTask does.
 */
public class ReportLogTask extends ErrorReportTask {

    public ReportLogTask(AsyncTaskCallback<BaseBean> callback, String logType, String message) {
        // This adds no behaviour. The arguments go unchanged to ErrorReportTask.
        super(callback, logType, message);
    }
}
