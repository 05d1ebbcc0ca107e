// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindAds {
    public static java.lang.String getVersion() { return ""; }
    public static java.lang.Object sharedAds() { return null; }
}
