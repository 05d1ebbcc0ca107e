package com.obdario.asynctask.callback;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * A typed task callback (AsyncTaskCallback) that takes its failure as a NetError.
 */
public interface AscTaskCallback<T> extends AsyncTaskCallback<T> {

    void doAfterAscTaskError(NetError error);

    @Override
    default void doAfterAscTaskError(ApiError error) {
        doAfterAscTaskError(error instanceof NetError ? (NetError) error
                : new NetError(error == null ? 0 : error.getCode(), error == null ? "" : error.getMessage()));
    }
}
