// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
