// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class BDLocation {
    public java.lang.String getCity() { return ""; }
    public double getLatitude() { return 0; }
    public java.lang.String getLocType() { return ""; }
    public double getLongitude() { return 0; }
    public java.lang.Object getPoiList() { return null; }
}
