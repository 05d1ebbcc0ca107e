package com.zj.zjsdkplug.internal.net.http;

public interface ResponseCallback<T> {
    default void onSuccess(T data) {}

    default void onFailure(int code, T reason, Throwable throwable) {}

}
