// Stand-in for the Baidu map SDK, which cannot be had here: only the members the app calls.
package com.baidu.mapapi.model;

public class LatLng {
    public LatLng(double p0, double p1) {}
}
