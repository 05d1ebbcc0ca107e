package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * App switches kept in the preferences.
 */
public class AppConfigUtils {

    public static final String KEY_MESSAGE_READ = "common_KEY_MESSAGE_READ_ENABLE";

    /** Read receipts are shown in the chat lists; on unless switched off. */
    public static boolean isMessageReadEnabled() {
        // A missing key counts as enabled; only an explicit false turns read receipts off.
        return PreferenceStore.getInstance().getBoolean(KEY_MESSAGE_READ, true);
    }
}
