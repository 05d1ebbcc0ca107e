package com.zj.zjsdkplug.internal.callback;

/**
 * Receives the end of a placement's load: the ad chosen, or the error.
 */
public interface LoadErrorListener<T> {

    default void onLoaded(T advertisement) {}

    default void onError(String errorMsg) {}

    default void onException() {}

    /**
     * A crash is handled as an exception unless onCrash is overridden.
     */
    default void onCrash() {
        onException();
    }
}
