/*
 * Thin wrappers over android.util.Base64: decode takes default-flag input, and encode writes a
 * single line; malformed input makes decode throw IllegalArgumentException.
 */
package com.obdario.view.pay;

import android.util.Base64;

/**
 * 支付签名用的 Base64 编解码（编码结果不换行）。
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
