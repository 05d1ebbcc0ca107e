// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
}
