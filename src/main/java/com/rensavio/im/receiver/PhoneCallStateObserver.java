package com.rensavio.im.receiver;

import com.netease.nimlib.sdk.Observer;

public class PhoneCallStateObserver {
    public static String PhoneCallStateEnum;

    private static PhoneCallStateObserver instance;

    public static synchronized PhoneCallStateObserver getInstance() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }
    private boolean callState;

    public boolean getCallState() {
        return callState;
    }

    public void register(Observer<Integer> localPhoneObserver, boolean register) {
        // TODO behaviour
    }
}
