// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    /** Great-circle distance in metres between two points. */
    public static double getDistance(LatLng p0, LatLng p1) {
        if (p0 == null || p1 == null) {
            return -1;
        }
        double lat1 = Math.toRadians(p0.latitude), lat2 = Math.toRadians(p1.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(p1.longitude - p0.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6378137.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
