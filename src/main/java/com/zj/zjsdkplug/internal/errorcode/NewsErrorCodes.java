package com.zj.zjsdkplug.internal.errorcode;

public class NewsErrorCodes {
    public static final int CONTEXT_NULL = 0;

    public static final int APP_ID_EMPTY = 0;

}
