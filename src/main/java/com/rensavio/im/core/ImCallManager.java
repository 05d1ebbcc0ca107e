/*
 * Process-wide, lazily created singleton holding a single public isCalling flag that any caller
 * can read and set.
 */
package com.rensavio.im.core;

public class ImCallManager {
    private static ImCallManager instance;

    public static synchronized ImCallManager getInstance() {
        if (instance == null) {
            instance = new ImCallManager();
        }
        return instance;
    }
    public boolean isCalling;
}
