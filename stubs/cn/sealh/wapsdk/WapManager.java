// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk;

public class WapManager {
    public static void detach() {}
    public static java.lang.Object getInstance() { return null; }
}
