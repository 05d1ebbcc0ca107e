/*
 * Receives an error code, a message and an optional cause, and returns a boolean.
 */
package com.zj.zjsdkplug.internal.host;

import androidx.annotation.Nullable;

public interface ErrorListener {
    boolean onError(int code, String message, @Nullable Throwable err);
}
