package com.rensavio.im.receiver;

import com.netease.nimlib.sdk.Observer;

public class PhoneEventRegistry {
    private static PhoneEventRegistry instance;

    public static synchronized PhoneEventRegistry getInstance() {
        if (instance == null) {
            instance = new PhoneEventRegistry();
        }
        return instance;
    }

    public void register(Observer<Integer> timeoutObserver, boolean arg1, boolean arg2) {
        // TODO behaviour
    }
}
