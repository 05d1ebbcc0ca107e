// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected;

public class AliveDetector {
    public static java.lang.Object mToken;
    private com.netease.nis.alivedetected.DetectedListener listener0;
    public void destroy() {}
    private static com.netease.nis.alivedetected.AliveDetector INSTANCE_getInstance;
    public static com.netease.nis.alivedetected.AliveDetector getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.netease.nis.alivedetected.AliveDetector();
        return INSTANCE_getInstance;
    }
    public static double getShakeThreshold() { return 0; }
    public void init(java.lang.Object p0, com.netease.nis.alivedetected.NISCameraPreview p1, java.lang.String p2) {}
    public void setDetectedListener(com.netease.nis.alivedetected.DetectedListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void setSensitivity(int p0) {}
    public void setTimeOut(int p0) {}
    /**
     * Does nothing here, so no camera starts and the listener is never called, unlike the SDK's
     * detector.
     */
    public void startDetect() {}
    public void stopDetect() {}
}
