/*
 * Logs server-side failures from marriage task results. dispatch only writes a log line; it
 * neither changes nor forwards the result.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 征婚任务拿到的结果先经过这里：服务端返回的错误（errno 不为 0）记入日志，结果本身仍交给回调。
 */
class ResultDispatcher {

    private ResultDispatcher() {
    }

    static void dispatch(BaseBean result) {
        // A null result or an errno of 0 logs nothing.
        if (result != null && result.getErrno() != 0) {
            Logger2.error("ResultDispatcher", "errno:" + result.getErrno() + ",content:" + result.getContent());
        }
    }
}
