// Stand-in for the Xiaomi push SDK, which cannot be had here: only the members the app calls.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    public java.lang.String getCommand() { return ""; }
    public java.util.List<java.lang.String> getCommandArguments() { return null; }
    public long getResultCode() { return 0; }
}
