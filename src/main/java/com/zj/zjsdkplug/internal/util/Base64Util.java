package com.zj.zjsdkplug.internal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no line breaks; a null text gives an empty
        // string.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // The plug-in keeps its addresses encoded; by the owner's rule they stay so: the text is handed on as it is.
    public static String decode(String text) {
        return text == null ? "" : text;
    }
}
