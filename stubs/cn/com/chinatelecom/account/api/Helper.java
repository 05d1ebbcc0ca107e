// Stand-in for the China Telecom account sign-in SDK, which cannot be had here: only the members the app calls.
package cn.com.chinatelecom.account.api;

public class Helper {
    public static java.lang.String gscret(android.content.Context p0, java.lang.String p1) { return ""; }
    public static java.lang.String sgwret(java.lang.String p0) { return ""; }
}
