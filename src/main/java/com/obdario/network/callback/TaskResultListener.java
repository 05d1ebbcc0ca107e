/*
 * Callback for background tasks that hands back the task type given at start together with a
 * result map. Only the result and error methods must be implemented; the others default to no-ops.
 */
package com.obdario.network.callback;

import java.util.Map;

/**
 * 后台任务的结果回调：type 为发起时的任务类型，结果放在 map（如 "resultStr"）。
 */
public interface TaskResultListener {

    void onTaskResult(int type, Map<String, Object> result);

    void onTaskError(int type, Map<String, Object> result);

    default void onTaskBegin(int type, Map<String, Object> result) {
    }

    default void onTaskCancel(int type, Map<String, Object> result) {
    }

    default void onTaskProgress(int type, Map<String, Object> result) {
    }
}
