package com.zj.zjsdkplug.internal.callback;

public interface LoadErrorListener<T> {
    default Object onLoaded(com.zj.zjsdkplug.internal.cache.LoadTask p0) { return null; }

    default void onLoaded(T advertisement) {}

    default void onError(String errorMsg) {}

    default void onException() {}

    default void onCrash() {}

}
