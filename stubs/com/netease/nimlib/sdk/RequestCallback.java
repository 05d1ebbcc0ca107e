// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
