// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class CpuChannelListManager {
    private com.baidu.mobads.sdk.api.CpuChannelListManager.CpuChannelListListener listener0;
    public CpuChannelListManager(android.content.Context p0, com.baidu.mobads.sdk.api.CpuChannelListManager.CpuChannelListListener p1) { listener0 = p1; }
    public static void loadChannelList(java.lang.String p0, java.lang.String p1) {}
    public static class CpuChannelListListener {
        public void onChannelListError(java.lang.String p0, int p1) {}
        public void onChannelListLoaded(java.util.List<com.baidu.mobads.sdk.api.CpuChannelResponse> p0) {}
    }
}
