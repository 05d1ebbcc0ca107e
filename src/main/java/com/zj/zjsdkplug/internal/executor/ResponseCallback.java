package com.zj.zjsdkplug.internal.executor;

public interface ResponseCallback<T> {
    default void onSuccess(T data) {}

    default void onFailure(int code, T msg, Throwable e) {}

}
