/*
 * Event listener with a single-object form and a three-argument form; the four-argument onEvent
 * and onCallback both default to onEventWithArgs, so implementers supply only the two abstract
 * methods.
 */
package com.obdario.common.interfaces;

public interface EventCallback {
    void onEvent(int eventCode, Object event);
    void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3);

    /** 带三个参数的事件，同 onEventWithArgs */
    default void onEvent(int eventCode, Object arg1, Object arg2, Object arg3) {
        onEventWithArgs(eventCode, arg1, arg2, arg3);
    }

    /** 带三个参数的事件，同 onEventWithArgs */
    default void onCallback(int eventCode, Object arg1, Object arg2, Object arg3) {
        onEventWithArgs(eventCode, arg1, arg2, arg3);
    }
}
