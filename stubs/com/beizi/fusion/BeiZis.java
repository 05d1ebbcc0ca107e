// Stand-in for the Beizi ad SDK, which cannot be had here: only the members the app calls.
package com.beizi.fusion;

public class BeiZis {
    public static java.lang.String getSdkVersion() { return ""; }
    public static void init(android.content.Context p0, java.lang.String p1, com.beizi.fusion.BeiZiCustomController p2) {}
    public static void setSupportPersonalized(boolean p0) {}
}
