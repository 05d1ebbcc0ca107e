// Stand-in for the Xiaomi push SDK, which cannot be had here: only the members the app calls.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public java.lang.String getAlias() { return ""; }
    public java.lang.String getTopic() { return ""; }
}
