/*
 * Process-wide holder of one SharedPreferences file with typed get and set helpers. getInstance
 * builds it once under double-checked locking and keeps the first caller's application context.
 * Setters commit synchronously, and the multi-key setters put all their keys in one commit so the
 * keys are stored together. setLongValueAsync applies instead of committing. Getters without a
 * default return "", false, 0 or 0L, so an absent key reads the same as a stored empty value.
 */
package com.dorrerel.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写，使用应用默认的 SharedPreferences 文件（包名 + "_preferences"），
 * 与 PreferenceStore 的默认文件相同。
 */
public class SharePreferenceHelp {

    /**
     * volatile lets the double-checked locking hand other threads only a fully built instance.
     */
    private static volatile SharePreferenceHelp instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used; later calls get the same object whatever
     * context they pass. The first context must be non-null.
     */
    public static SharePreferenceHelp getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceHelp.class) {
                if (instance == null) {
                    // Keeping the application context avoids holding a short-lived context such as
                    // an Activity. The given context is the fallback when none is returned.
                    Context app = context.getApplicationContext();
                    instance = new SharePreferenceHelp(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Each call returns a fresh Editor, and nothing is saved until the caller commits or applies
     * it.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getStringValue(String key) {
        // A key that holds a non-string value makes this throw ClassCastException, as
        // SharedPreferences getters do.
        return preferences.getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Saves three string values in one commit.
     */
    public void setStringValue(String key1, String value1, String key2, String value2, String key3, String value3) {
        preferences.edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).commit();
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Saves two int values in one commit.
     */
    public void setIntValue(String key1, int value1, String key2, int value2) {
        preferences.edit().putInt(key1, value1).putInt(key2, value2).commit();
    }

    public long getLongValue(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setLongValueAsync(String key, long value) {
        // apply returns at once and writes in the background, but reads through this object see
        // the new value immediately.
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
