/*
 * Singleton that passes each event name unchanged to AnalyticsHelper.onEvent, adding no state or
 * filtering of its own.
 */
package com.obdario.common.report;

import com.obdario.control.tools.AnalyticsHelper;

/**
 * Counts user actions in the analytics (AnalyticsHelper).
 */
public class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event) {
        AnalyticsHelper.onEvent(event);
    }
}
