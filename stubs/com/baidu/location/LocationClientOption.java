// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(java.lang.String p0) {}
    public void setIsNeedAddress(boolean p0) {}
    public void setLocationMode(com.baidu.location.LocationClientOption.LocationMode p0) {}
    public void setNeedDeviceDirect(boolean p0) {}
    public static class LocationMode {
    }
}
