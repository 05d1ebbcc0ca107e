/*
 * Keeps one shared LiveStreamController in a static field; getInstance returns null until
 * setInstance runs.
 */
package com.obdario.live.stream;

public class LiveStreamHolder {
    
    private static LiveStreamController instance;
    
    public static LiveStreamController getInstance() {
        return instance;
    }
    
    public static void setInstance(LiveStreamController controller) {
        instance = controller;
    }
}
