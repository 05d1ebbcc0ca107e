// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk;

public class KsAdSDKImpl {
    public static java.lang.Object get() { return null; }
}
