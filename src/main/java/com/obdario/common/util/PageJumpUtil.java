/*
 * Forwards the context and link unchanged to CommonUtils.openLink.
 */
package com.obdario.common.util;

import android.content.Context;

/**
 * 按跳转链接打开页面；链接为空时什么也不做。
 */
public class PageJumpUtil {

    public static void openPage(Context context, String url) {
        CommonUtils.openLink(context, url);
    }
}
