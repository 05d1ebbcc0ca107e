package com.rensavio.android.data.prefs;

/**
 * The app's default SharedPreferences file (package name + "_preferences"), under the name the
 * config parsers write to; all reads and writes go through PreferenceStore.
 */
public class AppPreferences extends PreferenceStore {
    private static AppPreferences instance;

    /**
     * synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }
}
