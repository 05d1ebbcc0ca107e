// Stand-in for the Shumei anti-fraud SDK, which cannot be had here: only the members the app calls.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static void create(java.lang.Object p0, com.ishumei.smantifraud.SmAntiFraud.SmOption p1) {}
    public static java.lang.String getDeviceId() { return ""; }
    public static class SmOption {
        public void setAinfoKey(java.lang.String p0) {}
        public void setAppId(java.lang.String p0) {}
        public void setNotCollect(java.util.HashSet p0) {}
        public void setOrganization(java.lang.String p0) {}
        public void setPublicKey(java.lang.String p0) {}
    }
}
