// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class CpuChannelResponse {
    public java.lang.String getChannelId() { return ""; }
    public int getChannelName() { return 0; }
}
