package com.obdario.callback.listener;

import com.obdario.callback.ResultListener2;

import java.util.Map;

/**
 * A task result listener (ResultListener2) that takes success and failure as onTaskSuccess and
 * onTaskError.
 */
public interface TaskResultListener extends ResultListener2 {

    void onTaskSuccess(int requestCode, Map<String, Object> map);

    void onTaskError(int requestCode, Map<String, Object> map);

    /**
     * Implementers write only onTaskSuccess and onTaskError. These defaults forward to them with
     * the same arguments.
     */
    @Override
    default void onTaskResult(int requestCode, Map<String, Object> map) {
        onTaskSuccess(requestCode, map);
    }

    @Override
    default void onTaskFailure(int requestCode, Map<String, Object> map) {
        onTaskError(requestCode, map);
    }
}
