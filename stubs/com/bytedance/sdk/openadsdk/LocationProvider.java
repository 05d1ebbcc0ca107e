// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class LocationProvider {
    public double getLatitude() { return 0; }
    public double getLongitude() { return 0; }
}
