package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.net.NetErrorInfo;

/**
 * The task callback under the name AsyncTaskListener; the steps come from {@link AsyncTaskCallback}.
 * Its listeners take the error as a {@link NetErrorInfo}.
 */
public interface AsyncTaskListener<T> extends AsyncTaskCallback<T> {

    /**
     * Routes the base callback to the NetErrorInfo overload. Other ApiError types are rebuilt with
     * the same code and message, and null passes through as null.
     */
    @Override
    default void doAfterAscTaskError(ApiError error) {
        if (error == null || error instanceof NetErrorInfo) {
            doAfterAscTaskError((NetErrorInfo) error);
        } else {
            doAfterAscTaskError(new NetErrorInfo(error.getCode(), error.getMessage()));
        }
    }

    /**
     * Does nothing by default. Override it to handle errors.
     */
    default void doAfterAscTaskError(NetErrorInfo error) {
    }
}
