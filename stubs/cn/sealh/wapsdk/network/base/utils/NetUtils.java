// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk.network.base.utils;

public class NetUtils {
    public static void a(java.util.HashMap p0) {}
}
