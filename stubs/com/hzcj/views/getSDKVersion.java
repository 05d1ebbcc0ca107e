// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj.views;

public class getSDKVersion {
}
