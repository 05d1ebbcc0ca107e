package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * The task callback under the name AsyncTaskListener; the steps come from {@link AsyncTaskCallback}.
 */
public interface AsyncTaskListener<T> extends AsyncTaskCallback<T> {
}
