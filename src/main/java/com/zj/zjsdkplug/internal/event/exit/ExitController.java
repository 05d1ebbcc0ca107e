/*
 * A process-wide singleton that fans exit events out to registered listeners. Callers obtain it
 * through getInstance, register with addListener, and a sender calls sendEvent with a code and
 * payload.
 */
package com.zj.zjsdkplug.internal.event.exit;

import java.util.concurrent.CopyOnWriteArrayList;

/** passes the plug-in pages' exit events (the H5 page closing: 1) to whoever listens */
public class ExitController {

    /**
     * Built eagerly when the class loads, so getInstance needs no lock and returns the same object
     * on every call.
     */
    private static final ExitController INSTANCE = new ExitController();

    /**
     * Copy-on-write lets sendEvent iterate while other threads add listeners. Each add copies the
     * backing array, and a listener added twice is called twice.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ExitController getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void sendEvent(int event, Object data) {
        // Listeners run on the sender's thread in the order they were added. One that throws stops
        // the rest from hearing the event.
        for (Listener l : listeners) {
            l.onEvent(event, data);
        }
    }

    public interface Listener {
        void onEvent(int event, Object data);
    }
}
