/*
 * Stand-in for an incentive-ad SDK (com.syzj), which no registry serves; an ad network, not
 * rebuilt: told whether an incentive ad loaded.
 */
package com.syzj.open;

public final class AdManager {

    private AdManager() {
    }

    public interface IncentiveAdListener {
        void onError(int code, String message);

        void onLoaded(IncentiveAd ad);
    }
}
