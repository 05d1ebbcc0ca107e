package com.zj.zjsdkplug.internal.provider;

/**
 * A network adapter that takes part in bidding: it gives its price and is told the bidding result.
 * The adapters name these two in several ways; the defaults lead each to the others.
 */
public interface AdProvider<T> extends com.zj.zjsdkplug.internal.core.AdLoader<T> {

    /**
     * The three price names fall through to one another: overriding getEcpm feeds all three, while
     * overriding getPrice feeds getBidPrice but not getEcpm.
     */
    default int getEcpm() { return 0; }

    default int getPrice() { return getEcpm(); }

    default int getBidPrice() { return getPrice(); }

    /** told to every adapter of the pool once the winner is known (SlotPool.distribute) */
    default void onBidResult(boolean isWin, int winPrice, int secondPrice, int winnerIndex, int state) {
        sendBiddingResult(isWin, winPrice, secondPrice, winnerIndex, state);
        reportBidding(isWin, winPrice, secondPrice, winnerIndex, state);
        reportBidResult(isWin, winPrice, secondPrice, winnerIndex, state);
        sendBidResult(isWin, winPrice, secondPrice, winnerIndex, state);
        notifyBidResult(isWin, winPrice, secondPrice, winnerIndex, state);
        setBidEcpm(isWin, winPrice, secondPrice, winnerIndex, state);
        reportStatus(isWin, winPrice, secondPrice, winnerIndex, state);
        sendBiddingNotification(isWin, winPrice, secondPrice, winnerIndex, state);
        reportBid(isWin, winPrice, secondPrice, winnerIndex, state);
        reportExposure(isWin, winPrice, secondPrice, winnerIndex, state);
    }

    default void sendBiddingResult(boolean isWin, int winPrice, int myPrice, int sspCode, int reason) {}

    default void reportBidding(boolean success, int macecpm, int costecpm, int ecpm, int discount) {}

    default void reportBidResult(boolean isWin, int expectCostPrice, int highestLossPrice, int lossReason, int winnerAdnId) {}

    default void sendBidResult(boolean win, int ecpm, int lossEcpm, int adnId, int lossReason) {}

    default void notifyBidResult(boolean success, int winPrice, int highestLossPrice, int secondPrice, int reason) {}

    default void setBidEcpm(boolean isWin, int winnerEcpm, int winPrice, int lossReason, int winnerChannel) {}

    default void reportStatus(boolean isWin, int winPrice, int secondPrice, int winnerIndex, int state) {}

    default void sendBiddingNotification(boolean isWin, int winPrice, int secondPrice, int winnerIndex, int state) {}

    default void reportBid(boolean isWin, int winPrice, int secondPrice, int winnerIndex, int state) {}

    default void reportExposure(boolean isWin, int winPrice, int secondPrice, int winnerIndex, int state) {}
}
