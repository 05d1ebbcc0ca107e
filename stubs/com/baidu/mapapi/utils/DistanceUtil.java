// Stand-in for the Baidu map SDK, which cannot be had here: only the members the app calls.
package com.baidu.mapapi.utils;

public class DistanceUtil {
    public static java.lang.Object getDistance(com.baidu.mapapi.model.LatLng p0, com.baidu.mapapi.model.LatLng p1) { return null; }
}
