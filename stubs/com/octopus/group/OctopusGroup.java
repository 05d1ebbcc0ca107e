// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public class OctopusGroup {
    public static java.lang.String getSdkVersion() { return ""; }
    public static void init(android.content.Context p0, java.lang.String p1, com.octopus.group.OctopusCustomController p2) {}
    public static void init(android.content.Context p0, java.lang.String p1, com.octopus.group.OctopusCustomController p2, java.lang.String p3) {}
    public static void setSupportPersonalized(boolean p0) {}
    public static void setDownloadDirect(boolean p0) {}
}
