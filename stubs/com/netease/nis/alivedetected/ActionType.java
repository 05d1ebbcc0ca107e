// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected;

public class ActionType {
    public static final com.netease.nis.alivedetected.ActionType ACTION_ERROR = new com.netease.nis.alivedetected.ActionType();
    public static final com.netease.nis.alivedetected.ActionType ACTION_PASSED = new com.netease.nis.alivedetected.ActionType();
    public static final com.netease.nis.alivedetected.ActionType ACTION_STRAIGHT_AHEAD = new com.netease.nis.alivedetected.ActionType();
    public boolean getActionID() { return false; }
    public java.lang.String getActionTip() { return ""; }
}
