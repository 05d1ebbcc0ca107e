// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MixPushConfig mixPushConfig;
    public boolean disableAwake;
    public boolean openLog;
    public boolean preloadAttach;
    public String sdkStorageRootPath;
    public int thumbnailSize;
}
