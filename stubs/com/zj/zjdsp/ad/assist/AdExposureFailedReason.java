// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad.assist;

/** why a bidding ad wasn't shown: the winner's network and price (the same fields as the other networks') */
public class AdExposureFailedReason extends com.kwad.sdk.api.model.AdExposureFailedReason {
}
