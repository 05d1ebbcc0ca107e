// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk;

public class WMCustomController {
    public java.lang.String getAndroidId() { return ""; }
    public java.lang.String getDevImei() { return ""; }
    public java.lang.String getDevOaid() { return ""; }
    public android.location.Location getLocation() { return null; }
    public java.lang.String getMacAddress() { return ""; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseAppList() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
}
