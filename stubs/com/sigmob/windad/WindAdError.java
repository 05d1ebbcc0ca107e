// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindAdError {
    /**
     * Always 0 here, whatever the failure, unlike the SDK.
     */
    public int getErrorCode() { return 0; }
    public java.lang.String getMessage() { return ""; }
}
