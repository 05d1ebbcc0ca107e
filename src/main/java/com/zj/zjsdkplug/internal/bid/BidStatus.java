package com.zj.zjsdkplug.internal.bid;

public interface BidStatus {

    void reportStatus(boolean complete, int apiType, int stage, int result, int weight);

    /** the bidding's outcome as the priority pool hands it back (the winner's price as a float) */
    default void setBidRet(boolean win, int winPrice, int secondPrice, float price, int status) {
        // Arguments map by position; the float price truncates toward zero, so 9.9f becomes 9.
        reportStatus(win, winPrice, secondPrice, (int) price, status);
    }

    int getStatusCode();

    String getName();
}
