package com.obdario.task.callback;

import java.util.Map;

/**
 * 任务各阶段的回调；what identifies the request, result holds the values the task reports
 * (e.g. "errno").
 */
public interface TaskResultCallback {

    /**
     * what is passed at every stage, so one callback can tell several requests apart.
     */
    void onBefore(int what, Map<String, Object> result);

    void onUpdate(int what, Map<String, Object> result);

    void onCancelled(int what, Map<String, Object> result);

    void onResult(int what, Map<String, Object> result);
}
