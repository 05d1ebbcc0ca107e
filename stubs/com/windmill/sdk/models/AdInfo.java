// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.models;

public class AdInfo {
    /**
     * Fixed values here; the SDK's AdInfo gives the network and placement of the ad actually
     * served.
     */
    public int getNetworkId() { return 0; }
    public java.lang.String getNetworkPlacementId() { return ""; }
    public boolean isHeaderBidding() { return false; }
}
