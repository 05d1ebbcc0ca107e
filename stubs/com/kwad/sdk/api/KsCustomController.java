// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * The Kuaishou SDK asks an app's subclass what device data it may use; nothing here calls it.
 */
public class KsCustomController {
    public boolean canReadInstalledPackages() { return false; }
    public boolean canReadLocation() { return false; }
    public boolean canUseMacAddress() { return false; }
    public boolean canUseNetworkState() { return false; }
    public boolean canUseOaid() { return false; }
    public boolean canUsePhoneState() { return false; }
    public boolean canUseStoragePermission() { return false; }
    public java.lang.String getAndroidId() { return ""; }
    public java.lang.String getImei() { return ""; }
    public java.lang.String[] getImeis() { return null; }
    public java.util.List<java.lang.String> getInstalledPackages() { return null; }
    public android.location.Location getLocation() { return null; }
    public java.lang.String getMacAddress() { return ""; }
    public java.lang.String getOaid() { return ""; }
}
