// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.report;

public class LogReport {
    public void setHeader(com.mob.secverify.pure.core.ope.token.report.LogReport.LogHeader p0) {}
    public void setItem(com.mob.secverify.pure.core.ope.token.report.LogReport.LogItem p0) {}
    public static class LogItem {
        public void setEntry(java.lang.Object p0) {}
    }
    public static class LogHeader {
        public void setAppId(java.lang.Object p0) {}
        public void setMessageId(java.lang.String p0) {}
        public void setSign(java.lang.Object p0) {}
        public void setTimestamp(java.lang.String p0) {}
        public void setVersion(java.lang.String p0) {}
        public java.lang.Object sign(java.lang.String p0) { return null; }
    }
}
