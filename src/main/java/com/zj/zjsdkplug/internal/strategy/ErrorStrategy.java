/*
 * Turns ad errors into temporary blocks on an ad state. recordError reads the slot's
 * error_strategy setting through parseConfig. Depending on the error code, it either counts the
 * failure within a sliding time window or blocks outright, pushing state.blockedUntil forward.
 * filterAfter drops timestamps older than the window. Every branch mutates the passed AdState in
 * place.
 */
package com.zj.zjsdkplug.internal.strategy;

import com.obdario.common.util.StringUtils2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.state.AdState;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;

public class ErrorStrategy {

    /**
     * These defaults apply whenever the setting is absent or malformed: the short rule is off
     * (errorLimit 0), and the long rule blocks for 1 minute after 5 errors within 1 minute.
     */
    public static class ErrorStrategyConfig {
        public int errorLimit = 0;
        public int errorWindow = 0;
        public int blockMinutes = 0;
        public int longErrorLimit = 5;
        public int longErrorWindow = 1;
        public int longBlockMinutes = 1;
    }

    /**
     * Expects exactly six semicolon-separated integers in field order, such as "3;10;30;5;1;1".
     * Any other count, or any non-integer, yields a fresh all-default config rather than a partly
     * filled one.
     */
    public static ErrorStrategyConfig parseConfig(String config) {
        if (StringUtils2.isNotEmpty(config)) {
            try {
                String[] conf = config.split(";");
                if (conf.length == 6) {
                    ErrorStrategyConfig mConfig = new ErrorStrategyConfig();
                    mConfig.errorLimit = Integer.parseInt(conf[0]);
                    mConfig.errorWindow = Integer.parseInt(conf[1]);
                    mConfig.blockMinutes = Integer.parseInt(conf[2]);
                    mConfig.longErrorLimit = Integer.parseInt(conf[3]);
                    mConfig.longErrorWindow = Integer.parseInt(conf[4]);
                    mConfig.longBlockMinutes = Integer.parseInt(conf[5]);
                    return mConfig;
                }
            } catch (Throwable e) {
                Logger2.debug("Error", "parse string error", e);
            }
        }
        return new ErrorStrategyConfig();
    }

    /**
     * Keeps only entries strictly newer than time. A null list or a null element throws inside the
     * try and yields an empty list.
     */
    public static ArrayList<Long> filterAfter(ArrayList<Long> list, long time) {
        try {
            ArrayList<Long> result = new ArrayList<>();
            for (long item : list) {
                if (item > time) {
                    result.add(item);
                }
            }
            return result;
        } catch (Throwable e) {
        }
        return new ArrayList<>();
    }

    public static void recordError(AdSlot2 info, AdState state, int error) {
        // Code 0 means no error and leaves the state untouched; unknown codes reach default and
        // change nothing either.
        if (error == 0) {
            return;
        }
        final ErrorStrategyConfig config = parseConfig(info.params.getConfigValue("error_strategy"));
        final long now = System.currentTimeMillis();
        switch (error) {
            case 1:
                if (config.errorLimit > 0) {
                    if (state.errorTimes == null) {
                        state.errorTimes = new ArrayList<>();
                    }
                    final ArrayList<Long> errors = filterAfter(state.errorTimes,
                            now - config.errorWindow * 60 * 1000L);
                    // The current error counts toward the limit. With errorLimit 3, errorWindow 10
                    // and two errors in the last ten minutes, this third one blocks for
                    // blockMinutes and clears the history and loadCount. Otherwise the pruned list
                    // plus now replaces the history.
                    if (errors.size() + 1 >= config.errorLimit) {
                        // Math.max keeps any longer block already in place from being shortened.
                        state.blockedUntil =
                                Math.max(state.blockedUntil,
                                        now + config.blockMinutes * 60 * 1000L);
                        state.errorTimes.clear();
                        state.loadCount = 0;
                    } else {
                        errors.add(now);
                        state.errorTimes = errors;
                    }
                }
                break;
            case 2:
                state.blockedUntil =
                        Math.max(state.blockedUntil, now + 60 * 60 * 1000L);
                break;
            // Unlike the other branches, this one assigns blockedUntil without Math.max, so the
            // block always ends 24 hours from now.
            case 3:
                // 当天内不用了
                state.blockedUntil = now + 24 * 60 * 60 * 1000L;
                break;
            case 4:
                if (state.internalErrorTimes == null) {
                    state.internalErrorTimes = new ArrayList<>();
                }
                // This branch ignores the config and elapsed time. The first two internal errors
                // are recorded; the third blocks for two hours and empties the list.
                if (state.internalErrorTimes.size() + 1 <= 2) {
                    state.internalErrorTimes.add(now);
                } else {
                    state.blockedUntil =
                            Math.max(
                                    state.blockedUntil,
                                    now + 2 * 60 * 60 * 1000L);
                    state.internalErrorTimes.clear();
                }
                break;
            case 5:
                // Uses the same counting scheme as code 1 with the long settings. With defaults
                // 5/1/1, the fifth error within one minute blocks for one minute. loadCount is
                // left as is here.
                if (config.longErrorLimit > 0) {
                    if (state.longErrorTimes == null) {
                        state.longErrorTimes = new ArrayList<>();
                    }
                    final ArrayList<Long> longErrors = filterAfter(state.longErrorTimes,
                            now - config.longErrorWindow * 60 * 1000L);
                    if (longErrors.size() + 1 >= config.longErrorLimit) {
                        state.blockedUntil =
                                Math.max(state.blockedUntil,
                                        now + config.longBlockMinutes * 60 * 1000L);
                        state.longErrorTimes.clear();
                    } else {
                        longErrors.add(now);
                        state.longErrorTimes = longErrors;
                    }
                }
                break;
            default:
                break;
        }
    }
}
