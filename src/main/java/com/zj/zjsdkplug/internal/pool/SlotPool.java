/*
 * Pools ad providers by config id for a price auction. pollBest returns the done provider with the
 * highest bid price, together with that price, and leaves it in the pool. distribute gathers the
 * positive bids of done providers, plus an optional refresh price, and derives a winning price and
 * a second price. It then sends the result to every provider in the pool, whatever its state, with
 * that provider's pool state mapped through mapState.
 */
package com.zj.zjsdkplug.internal.pool;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.annotation.BidState;
import com.zj.zjsdkplug.internal.annotation.SlotState;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SlotPool<T> extends BasePool<AdProvider<T>> {
    public static final String TAG = "HM";
    /**
     * Sorts larger values first by subtracting the first value from the second.
     */
    public static final Comparator<Integer> DESCENDING_ORDER = new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o2 - o1;
        }
    };

    public SlotPool(Collection<String> allowedKeys) {
        super(allowedKeys);
    }

    /**
     * Maps pool states to bid states: idle (0) and expired (3) give 2, pending (1) gives 3, and
     * done (2) or any other value gives 1.
     */
    @BidState
    public final int mapState(@SlotState int source) {
        switch (source) {
            case 0:
            case 3:
                return 2;
            case 1:
                return 3;
            default:
                return 1;
        }
    }

    @Nullable
    @Override
    public Pair<AdProvider<T>, Integer> pollBest() {
        // Returns null both for an empty pool and when no provider is done.
        if (size() == 0) return null;
        AdProvider<T> selected = null;
        // Bids of -1 or less are never picked; on a tie the provider met first keeps the win.
        int maxScore = -1;
        for (Map.Entry<AdProvider<T>, Integer> entry : entrySet()) {
            AdProvider<T> provider = entry.getKey();
            if (provider == null) continue;
            if (!STATE_DONE.equals(entry.getValue())) continue;
            int score = provider.getBidPrice();
            if (score > maxScore) {
                maxScore = score;
                selected = provider;
            }
        }
        return selected != null ? new Pair<AdProvider<T>, Integer>(selected, maxScore) : null;
    }

    @Override
    public @NonNull String keyOf(@NonNull AdProvider<T> obj) {
        return obj.getConfig().id;
    }

    public void distribute(AdLoader<T> winner, int refreshPrice) {
        List<Integer> prices = new ArrayList<>();
        for (Map.Entry<AdProvider<T>, Integer> entry : entrySet()) {
            AdProvider<T> provider = entry.getKey();
            if (provider == null) continue;
            if (!STATE_DONE.equals(entry.getValue())) continue;
            int shown = provider.getBidPrice();
            // Bids of zero or less are left out of the price list.
            if (shown > 0) {
                prices.add(shown);
            }
        }
        if (refreshPrice > 0) {
            prices.add(refreshPrice);
        }
        Collections.sort(prices, DESCENDING_ORDER);
        int winPrice = prices.isEmpty() ? 0 : prices.get(0);
        winPrice = Math.max(0, winPrice);
        // Second price is the runner-up plus 10, or 10 below the top when there is only one price.
        // Example: prices 500, 300 give winPrice = 500, secondPrice = 310; a lone 500 gives secondPrice = 490.
        int secondPrice = prices.size() > 1 ? prices.get(1) + 10 : winPrice - 10;
        secondPrice = Math.max(0, secondPrice);
        // Clamped so that 0 <= secondPrice <= winPrice; with no prices both are 0.
        secondPrice = Math.min(winPrice, secondPrice);
        Logger2.log(TAG, "h.i1 = " + winPrice + " & i2 = " + secondPrice);
        // The winner's index is sent to every provider, and -1 when there is no winner.
        int winnerIndex = winner == null ? -1 : winner.getConfig().index;
        for (Map.Entry<AdProvider<T>, Integer> entry : entrySet()) {
            AdProvider<T> provider = entry.getKey();
            if (provider == null) continue;
            // The winner check compares references, so it is true only for the very object passed
            // in as winner.
            provider.onBidResult(
                    provider == winner,
                    winPrice, secondPrice,
                    winnerIndex,
                    mapState(entry.getValue())
            );
        }
    }
}
