package com.obdario.common.interfaces;

public interface EventCallback {
    void onEvent(int eventCode, Object event);
    void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3);
}
