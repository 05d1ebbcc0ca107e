// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public java.lang.Object adnName;
    public java.lang.Object adnType;
    public java.lang.Object winEcpm;
}
