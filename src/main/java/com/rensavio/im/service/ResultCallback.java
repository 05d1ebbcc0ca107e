/*
 * Callback contract that separates success data, an integer failure code, and a thrown exception.
 */
package com.rensavio.im.service;

public interface ResultCallback<T> {
    void onFailed(int code);
    void onSuccess(T data);
    void onException(Throwable throwable);
}
