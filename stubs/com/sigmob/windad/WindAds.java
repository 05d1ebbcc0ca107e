// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private WindAdOptions options;

    /**
     * Empty here, unlike the SDK, which gives its version.
     */
    public static java.lang.String getVersion() { return ""; }

    public static WindAds sharedAds() { return INSTANCE; }

    public boolean startWithOptions(android.content.Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
