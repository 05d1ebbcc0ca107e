// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class LocationClient {
    public LocationClient(android.content.Context p0) {}
    public void registerLocationListener(com.baidu.location.BDAbstractLocationListener p0) {}
    public void setLocOption(com.baidu.location.LocationClientOption p0) {}
    public void unRegisterLocationListener(com.baidu.location.BDAbstractLocationListener p0) {}
    public void start() {}
    public void stop() {}
}
