/*
 * Converts a hex string to bytes, two characters per byte, for AesDecrypt's ciphertext.
 */
package com.mob.secverify.pure.core.ope.carrier;

/***
 * Hex-解码类
 *
 */
public class HexDecoder {
    public static byte[] hexToBytes(String hex) {

        if (hex == null) {
            return null;
        }

        char[] hexChars = hex.toCharArray();
        // An odd trailing character is dropped, so "abc" gives one byte.
        byte[] bytes = new byte[hex.length() / 2];   // 每2个字符按照16进制转10进制为一个byte
        int a;
        for (int i = 0; i < bytes.length; i++) {
            a = Character.digit(hexChars[i * 2], 16) << 4;
            a |= Character.digit(hexChars[i * 2 + 1], 16);
            // For example, "ff" gives a=255, stored as -1.
            bytes[i] = a > 127 ? (byte) (a - 256) : (byte) a;  // 大于127要减256
        }
        return bytes;

    }
}
