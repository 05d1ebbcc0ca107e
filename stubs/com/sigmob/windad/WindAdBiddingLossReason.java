// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

/** why a bidding ad lost, with the code the network takes */
public class WindAdBiddingLossReason {
    public static final WindAdBiddingLossReason LOSS_REASON_LOW_PRICE = new WindAdBiddingLossReason(1);
    public static final WindAdBiddingLossReason LOSS_REASON_RETURN_ERROR = new WindAdBiddingLossReason(2);
    public static final WindAdBiddingLossReason LOSS_REASON_RETURN_TIMEOUT = new WindAdBiddingLossReason(3);
    private final int code;

    public WindAdBiddingLossReason(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
}
