// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class WindAdBiddingLossReason {
    public static final com.sigmob.windad.WindAdBiddingLossReason LOSS_REASON_LOW_PRICE = new com.sigmob.windad.WindAdBiddingLossReason();
    public static final com.sigmob.windad.WindAdBiddingLossReason LOSS_REASON_RETURN_ERROR = new com.sigmob.windad.WindAdBiddingLossReason();
    public static final com.sigmob.windad.WindAdBiddingLossReason LOSS_REASON_RETURN_TIMEOUT = new com.sigmob.windad.WindAdBiddingLossReason();
    public java.lang.Object getCode() { return null; }
}
