/*
 * Forwards to CommonUtils.ellipsize so the truncation rule lives in one place.
 */
package com.obdario.common.util;

/**
 * 文本截取：超出长度时截取并追加"..."（同 CommonUtils.ellipsize）。
 */
public class TextCutUtil {

    public static String cut(String content, int count) {
        return CommonUtils.ellipsize(content, count);
    }
}
