/*
 * Wraps the greenrobot EventBus default bus behind a lazily created singleton. Posted events,
 * including KeyedValue pairs, and unregistration all go to EventBus.getDefault(), so every caller
 * shares that one bus whichever EventBusManager instance it holds.
 */
package com.rensavio.obdario.commonlibrary.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线管理类
 */
public class EventBusManager {

    private static volatile EventBusManager instance;

    public static EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the pair object itself, so subscribers receive it through a KeyedValue parameter type.
     */
    public void sendEvent(KeyedValue keyedValue) {
        EventBus.getDefault().post(keyedValue);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
