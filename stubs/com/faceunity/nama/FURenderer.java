// Stand-in for the FaceUnity beauty SDK, which cannot be had here: only the members the app calls.
package com.faceunity.nama;

public class FURenderer {
    // The beauty parameters set on this renderer; the stand-in only keeps them.
    private final FaceBeauty faceBeauty = new FaceBeauty();
    public FaceBeauty a() { return faceBeauty; }
    public static void a(android.content.Context p0) {}
    public static void a(android.content.Context p0, java.lang.String p1) {}
    public int a(int p0, int p1, int p2) { return p0; }
    public void a(int p0, java.lang.Object p1) {}
    public int a(byte[] p0, int p1, int p2, int p3) { return p1; }
    public int a(byte[] p0, int p1, int p2, int p3, byte[] p4, int p5, int p6) { return 0; }
    public void g() {}
    public void onSurfaceCreated() {}
    public static void p() {}
    /**
     * The runnable is dropped and never run; the FaceUnity renderer queues it to run on its render
     * thread.
     */
    public void queueEvent(java.lang.Runnable p0) {}
    public static class FaceBeauty {
        private final java.util.Map<String, Object> params = new java.util.HashMap<>();
        public void a(java.lang.String filterName) { params.put("filter_name", filterName); }
        public void p(float v) { params.put("filter_level", v); }
        public void B(float v) { params.put("B", v); }
        public void D(float v) { params.put("D", v); }
        public void E(float v) { params.put("E", v); }
        public void F(float v) { params.put("F", v); }
        public void G(float v) { params.put("G", v); }
        public void e(float v) { params.put("e", v); }
        public void f(float v) { params.put("f", v); }
        public void g(float v) { params.put("g", v); }
        public void l(float v) { params.put("l", v); }
        public void o(float v) { params.put("o", v); }
        public void t(float v) { params.put("t", v); }
        public void u(float v) { params.put("u", v); }
        public void v(float v) { params.put("v", v); }
        public void z(float v) { params.put("z", v); }
    }
    public static class Builder {
        public Builder(android.content.Context p0) {}
        public Builder e(int p0) { return this; }
        public Builder a(int p0) { return this; }
        public Builder a(java.lang.String p0) { return this; }
        public Builder d(java.lang.Object p0) { return this; }
        public Builder g(int p0) { return this; }
        public FURenderer a() { return new FURenderer(); }
    }
}
