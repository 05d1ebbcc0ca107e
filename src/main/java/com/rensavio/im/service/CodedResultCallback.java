/*
 * Callback contract that delivers either typed success data or an integer failure code with a
 * message.
 */
package com.rensavio.im.service;

public interface CodedResultCallback<T> {
    void onFailed(int code,String message);
    void onSuccess(T data);
}
