// Stand-in for the FaceUnity beauty SDK, which cannot be had here: only the members the app calls.
package com.faceunity.nama;

public class FURenderer {
    public java.lang.Object a() { return null; }
    public static void a(android.content.Context p0) {}
    public static void a(android.content.Context p0, java.lang.String p1) {}
    public int a(int p0, int p1, int p2) { return 0; }
    public int a(byte[] p0, int p1, int p2, int p3, byte[] p4, int p5, int p6) { return 0; }
    public void g() {}
    public void onSurfaceCreated() {}
    public static void p() {}
    public void queueEvent(java.lang.Runnable p0) {}
    public static class Builder {
        public Builder(android.content.Context p0) {}
        public static java.lang.Object e(int p0) { return null; }
    }
}
