package com.obdario.callback;

import java.util.Map;

public interface ResultListener2 {
    /**
     * Every callback receives the caller's requestCode, so one listener can serve several
     * requests. A listener written against the onTask* names gets each callback there.
     */
    default void onStart2(int requestCode, Map<String, Object> map) { onTaskStart(requestCode, map); }

    default void onSuccess3(int requestCode, Map<String, Object> map) { onTaskResult(requestCode, map); }

    default void onError3(int requestCode, Map<String, Object> map) { onTaskFailure(requestCode, map); }

    default void onProgress(int requestCode, Map<String, Object> map) { onTaskProgress(requestCode, map); }

    default void onCancel(boolean cancelType) {
    }

    default void onComplete() {
    }

    default void onTaskStart(int requestCode, Map<String, Object> map) {
        onPrepare(requestCode, map);
    }

    default void onTaskResult(int requestCode, Map<String, Object> map) {
        onSuccess(requestCode, map);
    }

    default void onTaskFailure(int requestCode, Map<String, Object> map) {
        onTaskError(requestCode, map);
    }

    default void onTaskError(int requestCode, Map<String, Object> map) {
        onError(requestCode, map);
    }

    default void onTaskProgress(int requestCode, Map<String, Object> map) {
        onUpdate3(requestCode, map);
    }

    default void onUpdate3(int requestCode, Map<String, Object> map) {
    }

    /** A task event with its data (used by some gift panels). */
    default void onEvent(int requestCode, Map<String, Object> map) {
    }

    default void onProgress2(int requestCode, Map<String, Object> map) {
    }

    default void onStart3(int requestCode, Map<String, Object> map) {
    }

    /** The names the contract presenters implement: start, success, failure and cancel. */
    default void onPrepare(int requestCode, Map<String, Object> map) {
    }

    default void onSuccess(int requestCode, Map<String, Object> map) {
        onTaskComplete(requestCode, map);
    }

    /** A task finished with its data (the name some screens implement). */
    default void onTaskComplete(int requestCode, Map<String, Object> map) {
    }

    default void onError(int requestCode, Map<String, Object> map) {
    }

    default void onCancel(int requestCode, Map<String, Object> map) {
        onTaskCancel(requestCode, map);
    }

    default void onTaskCancel(int requestCode, Map<String, Object> map) {
    }

    /** A request failed with an API error. */
    default void onApiError(com.rensavio.android.sdk.net.ApiError error) {
    }

    /** A task started (another name for onStart2). */
    default void onStartResult(int requestCode, Map<String, Object> map) {
        onStart2(requestCode, map);
    }

    /** A task finished; b tells whether it succeeded. */
    default void onFinished(boolean b) {
    }

    /** A task was cancelled. */
    default void onCanceled() {
    }

    /** A task ended, whatever its result. */
    default void onFinish() {
    }
}
