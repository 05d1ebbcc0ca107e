package com.zj.zjsdkplug.internal.errorcode;

import android.util.Pair;

/**
 * The news page's set-up errors: code and message.
 */
public class NewsErrorCodes {
    /**
     * Negative codes; the pair's first value is the code and the second the message.
     */
    public static final Pair<Integer, String> CONTEXT_NULL = new Pair<>(-4, "context is null");

    public static final Pair<Integer, String> APP_ID_EMPTY = new Pair<>(-5, "app id is empty");
}
