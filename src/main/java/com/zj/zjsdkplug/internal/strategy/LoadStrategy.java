/*
 * Decides when a slot has loaded often enough to be paused, based on a load_strategy setting of
 * two semicolon-separated integers: maximum loads, then reset minutes.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.state.AdState;
import com.zj.zjsdkplug.internal.util.Logger2;

public class LoadStrategy {

    public static class LoadStrategyConfig {
        public int maxLoads = 0;
        public int resetMinutes = 0;
    }

    /**
     * A wrong field count or a non-integer gives 0 and 0, which disables the check in shouldLoad.
     */
    public static LoadStrategyConfig parseConfig(String config) {
        if (StringUtils2.isNotEmpty(config)) {
            try {
                String[] conf = config.split(";");
                if (conf.length == 2) {
                    LoadStrategyConfig mConfig = new LoadStrategyConfig();
                    mConfig.maxLoads = Integer.parseInt(conf[0]);
                    mConfig.resetMinutes = Integer.parseInt(conf[1]);
                    return mConfig;
                }
            } catch (Throwable e) {
                Logger2.debug("Error", "parse string error", e);
            }
        }
        return new LoadStrategyConfig();
    }

    /**
     * Returns true only when both settings are non-zero and loadCount has reached maxLoads. It
     * then blocks for resetMinutes, never shortening a longer block, and restarts the count. For
     * example, "10;30" with loadCount 10 blocks for 30 minutes.
     */
    public static boolean shouldLoad(AdSlot2 info, AdState state) {
        final LoadStrategyConfig config = parseConfig(info.params.getConfigValue("load_strategy"));
        if (config.maxLoads != 0 && config.resetMinutes != 0) {
            if (state.loadCount >= config.maxLoads) {
                state.blockedUntil =
                        Math.max(state.blockedUntil, System.currentTimeMillis() + config.resetMinutes * 60 * 1000L);
                state.loadCount = 0;
                return true;
            }
        }
        return false;
    }
}
