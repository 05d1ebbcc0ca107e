// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public String notificationSound;
    public boolean notificationFolded;
    public NotificationFoldStyle notificationFoldStyle;
    public boolean downTimeEnableNotification;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean showBadge;
}
