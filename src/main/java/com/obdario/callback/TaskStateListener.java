/*
 * Task lifecycle callback: a start, then a success or an error, each carrying a string.
 */
package com.obdario.callback;

/**
 * 任务状态回调
 */
public interface TaskStateListener {

    void onStart();

    void onSuccess(String result);

    void onError(String error);
}
