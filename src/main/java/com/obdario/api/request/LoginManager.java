/*
 * Keeps one shared LoginManager in a static field and relays login broadcasts to that instance's
 * progress listener. LoginReceiver acts only on intents whose action equals ACTION_USER_LOGIN and
 * that carry an event_tag extra. It passes that tag and the "msg" extra to
 * instance.listener.onProgress. No code in this class assigns instance, so the getters return null
 * until something else in the package sets it.
 */
package com.obdario.api.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.control.task.ProgressListener;

public class LoginManager {

    /**
     * The receiver compares intent actions against this exact string.
     */
    public static final String ACTION_USER_LOGIN = "com.obdario.userlogin";

    public ProgressListener listener = null;
    public String userId = null;
    public String userName = null;
    public static boolean loginFlag = false;
    public static boolean logoutFlag = false;

    public static LoginManager getInstance(boolean force) {
        return getInstance(force, null);
    }

    public static LoginManager getCachedInstance() {
        return instance;
    }

    static LoginManager instance = null;

    /**
     * Both overloads ignore force and listener and return the cached instance, which may be null.
     */
    public static LoginManager getInstance(boolean force, ProgressListener listener) {
        return getCachedInstance();
    }

    public static void reset() {
    }

    void init() {
    }

    static class LoginReceiver extends BroadcastReceiver {
        public LoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USER_LOGIN.equals(action)) {
                // -1 is also the default when the extra is absent, so intents without event_tag
                // are dropped.
                int event_tag = intent.getIntExtra("event_tag", -1);
                if (event_tag != -1) {
                    // No listener call is made when either instance or its listener is unset; msg
                    // may be null if that extra is missing.
                    if (instance != null) {
                        if (instance.listener != null) {
                            instance.listener.onProgress(event_tag, intent.getStringExtra("msg"));
                        }
                    }
                }
            }
        }
    }

    public boolean login(String userId, String userName, String userPassword,
                         boolean loginFalgs) {
        return false;
    }

    public void dispatchEvent(int event) {
        // Forwards a null message.
        dispatchEvent(event, null);
    }

    public void dispatchEvent(int event, String message) {
    }

    public void logout() {
    }
}
