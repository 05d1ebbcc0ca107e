/*
 * Base class providing the two bidding reports that DspRewardVideoAd inherits.
 */
package com.garlaren.dsp.api;

public class IBid {
    public void biddingSuccess(int p0) {}

    public void biddingFail(int p0, int p1) {}

}
