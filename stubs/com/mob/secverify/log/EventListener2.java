// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.log;

public class EventListener2 {
    public void a(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) {}
    public void a(java.lang.Object p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) {}
    public void addEntry(com.mob.secverify.event.LogEntry p0) {}
    public com.mob.secverify.event.LogEntry createEntry(java.lang.String p0) { return new com.mob.secverify.event.LogEntry(); }
    public void onEventWithValue(java.lang.Object p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) {}
    public void report(com.mob.secverify.event.LogEntry p0) {}
    public void track(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public void track(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {}
}
