/*
 * Computes the great-circle distance in kilometres between two coordinate pairs with the haversine
 * formula on a sphere of radius EARTH_RADIUS_KM, rounded to four decimal places.
 */
package com.obdario.common.util;

public class DistanceUtil2 {
    private static double EARTH_RADIUS_KM = 6378.137;// 千米(km)
    
    /**
     * @param fromLon 第一个点经度
     * @param fromLat 第一个点纬度
     * @param toLon 第二个点经度
     * @param toLat 第二个点纬度
     * @return 千米；
     */
     public static double calculateDistance(double fromLon, double fromLat, double toLon, double toLat) {
         double lat1 = toRadians(fromLon);
         double lon1 = toRadians(fromLat);
         double lat2 = toRadians(toLon);
         double lon2 = toRadians(toLat);
         double dLat = (lat1 - lat2);
         double dLon = (lon1 - lon2);
         
         // Haversine step: s is the central angle in radians, twice the arcsine of the square root
         // of the half-chord term built from the radian differences.
         double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2)));
         
          // 精确位置4位
         s *= EARTH_RADIUS_KM;
         // Rounds to four decimals: 12.345678 km becomes round(123456.78) = 123457, then 12.3457.
         s = Math.round(s * 10000d);
         s = s / 10000;
         
         return s;
        }
         
         /**
          * 将角度转成弧度
           * @param degrees角度
          * @return 弧度
           */
         private static double toRadians(double degrees) {
             return (degrees * Math.PI) / (180);
         }
}
