// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

public class BDAbstractLocationListener {
    public void onReceiveLocation(com.baidu.location.BDLocation p0) {}
}
