/*
 * Three hooks for a task: one before it runs, then a typed success result or an ApiError.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ApiError;

/**
 * 异步统一回调
 */
public interface AsyncTaskCallback<T> {

    void dobeforeAscTask();

    void doAfterAscTaskSuccess(T bean);

    void doAfterAscTaskError(ApiError error);

}
