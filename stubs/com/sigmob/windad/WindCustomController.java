// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindCustomController {
    public java.lang.String getAndroidId() { return ""; }
    public java.lang.String getDevImei() { return ""; }
    public java.lang.String getDevOaid() { return ""; }
    public android.location.Location getLocation() { return null; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseAppList() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
}
