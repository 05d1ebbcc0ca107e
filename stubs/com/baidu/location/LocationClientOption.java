// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class LocationClientOption {
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean needDeviceDirect;
    private int scanSpan;

    public void setCoorType(java.lang.String p0) {}
    public void setIsNeedAddress(boolean p0) {}
    public void setLocationMode(com.baidu.location.LocationClientOption.LocationMode p0) { locationMode = p0; }
    public LocationMode getLocationMode() { return locationMode; }
    public void setNeedDeviceDirect(boolean p0) { needDeviceDirect = p0; }
    public boolean isNeedDeviceDirect() { return needDeviceDirect; }
    public void setScanSpan(int p0) { scanSpan = p0; }
    public int getScanSpan() { return scanSpan; }
    public enum LocationMode {
        Hight_Accuracy
    }
}
