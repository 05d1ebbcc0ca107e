// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.crashreport;

public class BaseNdkHandler {
    public java.util.Map<java.lang.String,java.lang.String> buildCrashInfo(java.lang.String p0) { return null; }
    public java.util.Map<java.lang.String,java.lang.String> buildStartInfo() { return null; }
    public boolean interceptHandleException(java.lang.String p0) { return false; }
}
