package com.obdario.common.rxbus;

import com.obdario.common.event.RxBus2;

/**
 * The app's event bus, kept by {@link RxBus2}.
 */
public final class RxBus {

    private RxBus() {
    }

    public static RxBus2 getInstance() {
        // Returns RxBus2's own instance, so both names reach one bus.
        return RxBus2.getInstance();
    }
}
