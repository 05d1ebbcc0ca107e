/*
 * Hooks run before an asynchronous task and after it with its BaseBean result, plus an optional
 * error hook that does nothing unless overridden.
 */
package com.obdario.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 异步调用结束后调用方法的接口
 */

public interface AscTaskCallback {
    void dobeforeAscTask();

    void doAfterAscTask(BaseBean result);

    default void onAscTaskError(com.rensavio.android.sdk.net.ApiError error) {
    }

}
