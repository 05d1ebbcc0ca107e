package com.obdario.common.interfaces;

/**
 * An EventCallback that takes only the three-argument event (a dialog button's code, tags and
 * tag url).
 */
public interface ActionCallback extends EventCallback {

    void onEvent(int eventCode, Object arg1, Object arg2, Object arg3);

    /**
     * The two-argument event arrives here with arg2 and arg3 null.
     */
    default void onEvent(int eventCode, Object event) {
        onEvent(eventCode, event, null, null);
    }

    /** A result code with its object (unused by most dialogs). */
    default void onResult(int code, Object result) {
    }

    /**
     * Same as the four-argument onEvent; implementers need only that one.
     */
    default void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
        onEvent(eventCode, arg1, arg2, arg3);
    }
}
