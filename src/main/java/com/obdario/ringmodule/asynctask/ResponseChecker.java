/*
 * Static helper that logs the errno and content of a BaseBean with a non-zero errno under the
 * RingResponse tag; the bean itself is left unchanged.
 */
package com.obdario.ringmodule.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 戒指相关接口返回的检查：errno 不为 0 时记下接口返回的错误码与提示，
 * 结果本身照常交回（由 BaseAsyncTask 按 errno 分发成功或失败）。
 */
final class ResponseChecker {

    private static final String TAG = "RingResponse";

    private ResponseChecker() {
    }

    static void check(BaseBean bean) {
        // A null bean, or an errno of 0, logs nothing.
        if (bean != null && bean.errno != 0) {
            Logger2.error(TAG, "errno:" + bean.errno + ",content:" + bean.content);
        }
    }
}
