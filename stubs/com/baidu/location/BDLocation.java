// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class BDLocation {
    public java.lang.String getCity() { return ""; }
    public double getLatitude() { return 0; }
    /** 62: no location could be had (there is no location service here). */
    public int getLocType() { return 62; }
    public double getLongitude() { return 0; }
    public java.util.List<Poi> getPoiList() { return java.util.Collections.emptyList(); }
}
