/*
 * Pools ad loaders by the id in their config and picks one done loader by a mode. Mode 1 takes the
 * first done loader found, mode 2 draws one at random weighted by its config weight, and any other
 * mode takes the highest price. pollBest removes the loader it picks, so each later call picks
 * from what is left. applyState passes the pool mode to each done loader that supports it.
 */
package com.zj.zjsdkplug.internal.pool;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.constants.PlayMode;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.loader.ModeAdLoader;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RandomPool<T> extends BasePool<AdLoader<T>> {
    @PlayMode
    public final int mode;

    public RandomPool(Collection<String> allowedKeys, int mode) {
        super(allowedKeys);
        this.mode = mode;
    }

    /**
     * Wraps a single loader that is already done, with its own id as the only allowed key and mode
     * 1.
     */
    public RandomPool(AdLoader<T> adLoader) {
        super(Collections.singletonList(adLoader.getConfig().id));
        this.mode = 1;
        put(adLoader, STATE_DONE);
    }

    @Nullable
    @Override
    public Pair<AdLoader<T>, Integer> pollBest() {
        final AdLoader<T> selected;

        switch (mode) {
            case 1:
                selected = pickFirst();
                break;
            case 2:
                selected = pickWeighted();
                break;
            default:
                selected = pickHighest();
        }

        // Unlike SlotPool, no match gives a pair with a null loader and price 0 instead of null.
        if (selected == null) {
            return new Pair<AdLoader<T>, Integer>(null, 0);
        }
        super.remove(selected);
        // The float price is multiplied before the cast to int, so a price of 1.5 gives 150.
        return new Pair<AdLoader<T>, Integer>(selected, (int) (selected.getConfig().price * 100));
    }

    @NonNull
    @Override
    public String keyOf(@NonNull AdLoader<T> obj) {
        return obj.getConfig().id;
    }

    @Override
    public boolean needsRefill() {
        // In mode 1 one done loader is enough, so no refill is asked for.
        if (mode == 1 && values().contains(STATE_DONE)) {
            return false;
        }
        return super.needsRefill();
    }

    public final AdLoader<T> pickHighest() {
        AdLoader<T> selected = null;
        if (size() > 0) {
            // Starting at -1 means any done loader priced above -1 can win. On a tie the earlier
            // loader in iteration order stays.
            float bestEarning = -1f;
            for (Map.Entry<AdLoader<T>, Integer> entry : entrySet()) {
                AdLoader<T> loader = entry.getKey();
                if (loader == null) continue;
                if (!STATE_DONE.equals(entry.getValue())) continue;

                float earning = loader.getConfig().price;
                if (earning > bestEarning) {
                    bestEarning = earning;
                    selected = loader;
                }
            }
        }
        return selected;
    }

    /**
     * HashMap iteration order, not insertion order, decides which done loader is first.
     */
    public final AdLoader<T> pickFirst() {
        if (size() > 0) {
            for (Map.Entry<AdLoader<T>, Integer> entry : entrySet()) {
                if (STATE_DONE.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Weights 2, 3 and 5 give the keys 2, 5 and 10. A draw of 4.2 out of 10 falls under the first
     * key above it, 5, so the second loader is picked. A draw of exactly 2 also maps to 5, because
     * the tail map excludes its bound.
     */
    public final AdLoader<T> pickWeighted() {
        if (size() > 0) {
            // 新建有序映射（累计权重 -> 加载器）
            TreeMap<Double, AdLoader<T>> weightMap = new TreeMap<Double, AdLoader<T>>();
            double weightSum = 0.0;
            for (Map.Entry<AdLoader<T>, Integer> entry : entrySet()) {
                if (!STATE_DONE.equals(entry.getValue())) continue;
                // The running total is the largest key so far, which is the last cumulative weight
                // that was stored.
                weightSum = weightMap.size() == 0 ? 0.0 : weightMap.lastKey();
                AdLoader<T> loader = entry.getKey();
                // A zero weight repeats the previous key; such a loader is skipped so the earlier
                // loader keeps its entry.
                double cumulative = weightSum + loader.getConfig().weightInfo.getWeight();
                if (weightMap.containsKey(cumulative)) continue;
                weightMap.put(cumulative, loader);
            }

            // 机率计算
            if (weightMap.size() > 0) {
                // 获取最大范围
                Double maxWeight = weightMap.lastKey();
                // 随机数 Math.random [0, 1)
                double randomNum = Math.random() * maxWeight;
                // 取第一个大于随机数的累计权重
                SortedMap<Double, AdLoader<T>> tailMap = weightMap.tailMap(randomNum, false);
                // The random number is below the top key, so the strict tail map always has a
                // first key. The exception is a total weight of 0: the tail map is then empty and
                // the first done loader is taken.
                if (tailMap.isEmpty()) {
                    return weightMap.firstEntry().getValue();
                }
                Double key = tailMap.firstKey();
                return weightMap.get(key);
            }
        }
        return null;
    }

    /**
     * Only done loaders that are ModeAdLoader instances get the mode.
     */
    public void applyState() {
        for (Map.Entry<AdLoader<T>, Integer> entry : entrySet()) {
            if (!STATE_DONE.equals(entry.getValue())) continue;
            AdLoader<T> adLoader = entry.getKey();
            if (adLoader instanceof ModeAdLoader) {
                ((ModeAdLoader) adLoader).setMode(mode);
            }
        }
    }
}
