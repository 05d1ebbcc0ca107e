// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api.model;

/** why a bidding ad wasn't shown: the winner's network and price */
public class AdExposureFailedReason {
    public Object adnName;
    public Object adnType;
    public Object winEcpm;
}
