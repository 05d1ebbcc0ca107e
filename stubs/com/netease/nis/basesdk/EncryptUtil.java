// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.basesdk;

public class EncryptUtil {
    /**
     * Nothing is encrypted here: every method returns an empty string.
     */
    public static java.lang.String AESDecrypt(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return ""; }
    public static java.lang.String AESEncrypt(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return ""; }
    public static java.lang.String RSAEncrypt(java.lang.String p0, java.lang.String p1) { return ""; }
    public static java.lang.String getRandomString(int p0) { return ""; }
}
