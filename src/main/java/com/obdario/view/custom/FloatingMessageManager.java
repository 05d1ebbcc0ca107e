package com.obdario.view.custom;

/**
 * The floating list of recent senders shown over the message tab; it is kept by
 * {@link RecentMessageManager}.
 */
public final class FloatingMessageManager {

    private FloatingMessageManager() {
    }

    /**
     * Returns exactly what RecentMessageManager.getInstance() returns. This class keeps no state.
     */
    public static RecentMessageManager getInstance() {
        return RecentMessageManager.getInstance();
    }
}
