// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public class OctopusCustomController {
    public boolean isCanUseGaid() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUseOaid() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
}
