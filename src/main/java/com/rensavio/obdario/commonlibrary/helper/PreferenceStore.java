/*
 * Reads and writes Android SharedPreferences through a lazily created singleton. Methods without a
 * file parameter use a default file named after the package, except the user methods, which use
 * USER_PREFS_NAME. All put, save and set methods funnel through putValueTo, which picks the typed
 * editor call by the value's runtime class and persists with apply when async is true or with
 * commit otherwise. Reads go straight to the matching typed getter with a fallback default. Many
 * public methods are plain aliases that forward to another method here.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.base.config.GlobalConfig;

import java.util.Map;

public class PreferenceStore {
    /**
     * Names of SharedPreferences files that callers pass as the file argument; USER_PREFS_NAME is
     * also used directly by the user methods.
     */
    public static final String ETC_PREFS_NAME = "e_t_c";
    public static final String ETE_PREFS_NAME = "e_t_e";
    public static final String USER_PREFS_NAME = "user_sjb";

    /**
     * Read once per instance, when the field initializer runs before the constructor body. If
     * GlobalConfig.appContext is still null then, this instance keeps a null context, so writes
     * become silent no-ops and typed reads throw NullPointerException from getPreferences.
     */
    private Context context = GlobalConfig.appContext;
    /**
     * Default file name: for example, package com.example.app gives com.example.app_preferences.
     * It stays null when context is null.
     */
    private String prefsName;


    private static volatile PreferenceStore instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so extra instances can be built; each one captures the application context at the
     * moment it is built.
     */
    public PreferenceStore() {
        if (context != null) {
            prefsName = context.getPackageName() + "_preferences";
        }
    }

    /**
     * Writes to USER_PREFS_NAME rather than the default file, with a synchronous commit.
     */
    public void putUserBoolean(String key, boolean value) {
        putValueTo(context, USER_PREFS_NAME, key, value, false);
    }

    public void putBoolean(String key, boolean value) {
        putValueTo(context, prefsName, key, value, false);
    }

    /**
     * The Async variants persist with apply, which updates memory at once and writes the file in
     * the background; the other put methods block on commit.
     */
    public void putBooleanAsync(String key, boolean value) {
        putValueTo(context, prefsName, key, value, true);
    }

    public void putStringAsync(String key, String value) {
        putValueTo(context, prefsName, key, value, true);
    }

    /**
     * Gives an empty string for a missing key, so a stored empty value and an absent one look the
     * same.
     */
    public String getString(String key) {
        return getStringFrom(context, prefsName, key, "");
    }

    /**
     * The int autoboxes to Integer, which selects editor.putInt in putValueTo; the other primitive
     * overloads box the same way.
     */
    public void putInt(String key, int value) {
        putValueTo(context, prefsName, key, value, false);
    }

    public void putIntAsync(String key, int value) {
        putValueTo(context, prefsName, key, value, true);
    }

    public void putString(String key, String value) {
        putValueTo(context, prefsName, key, value, false);
    }

    public long getLong(String key) {
        return getLongFrom(context, prefsName, key, 0L);
    }

    public void putFloatAsync(String key, float value) {
        putValueTo(context, prefsName, key, value, true);
    }

    public void putLongAsync(String key, long value) {
        putValueTo(context, prefsName, key, value, true);
    }

    /**
     * A missing key reads as 0, just as getFloat reads it as 0.0f and getLong as 0L, so an absent
     * key cannot be told apart from a stored zero.
     */
    public int getInt(String key) {
        return getIntFrom(context, prefsName, key);
    }

    public void putLong(String key, long value) {
        putValueTo(context, prefsName, key, value, false);
    }

    public void putStringInFileAsync(String file, String key, String value) {
        putValueTo(context, file, key, value, true);
    }

    public void putStringInFile(String file, String key, String value) {
        putValueTo(context, file, key, value, false);
    }

    /** Same as putStringInFile (written at once). */
    public void putStringInFileCommit(String file, String key, String value) {
        putStringInFile(file, key, value);
    }

    /** Same as getStringInFile. */
    public String getStringFromFile(String file, String key, String defaultValue) {
        return getStringInFile(file, key, defaultValue);
    }

    public String getStringFromFile(String file, String key) {
        return getStringInFile(file, key, "");
    }

    public float getFloat(String key){
        return getFloatFrom(context, prefsName, key);
    }

    public void putLongInFile(String file, String key, long value){
        putValueTo(context, file, key, value, false);
    }

    public void putUserString(String key, String value) {
        putValueTo(context, USER_PREFS_NAME, key, value, false);
    }

    public void putFloat(String key, float value) {
        putValueTo(context, prefsName, key, value, false);
    }

    public String getStringValue(String key, String defaultValue) {
        return getStringFrom(context, prefsName, key, defaultValue);
    }

    private int getIntFrom(Context context, String file, String key){
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getInt(key, 0);
    }

    public void putBooleanInFile(String file, String key, boolean value) {
        putValueTo(context, file, key, value, false);
    }

    public void putIntInFile(String file, String key, int value){
        putValueTo(context, file, key, value, false);
    }

    /**
     * 获取所有的 SP 数据
     */
    public Map<String, ?> getAll(String file) {
        // Any failure, including a null context, yields null instead of a map, so the result may
        // be null.
        try {
            SharedPreferences prefs = getPreferences(context, file);
            return prefs.getAll();
        } catch (Exception e) {
            return null;
        }
    }

    public void putFloatInFile(String file, String key, float value){
        putValueTo(context, file, key, value, false);
    }

    /**
     * Unlike getInt, the caller chooses what a missing key returns.
     */
    public int getIntValue(String key, int defaultValue) {
        return getIntFromFile(context, prefsName, key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getBooleanFrom(context, prefsName, key, defaultValue);
    }

    public long getLongValue(String key){
        return getLongValue(key, 0L);
    }

    public long getLongValue(String key, long defaultValue){
        return getLongFrom(context, prefsName, key, defaultValue);
    }

    public String getStringInFile(String file, String key, String defaultValue){
        return getStringFrom(context, file, key, defaultValue);
    }

    public long getLongInFile(String file, String key, long defaultValue){
        return getLongFrom(context, file, key, defaultValue);
    }



    /**
     * These aliases add no behavior: each forwards to the method it calls, so it shares that
     * method's file, default and commit mode.
     */
    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Returns "" rather than null when the key is absent, as {@link #getString(String)}.
     */
    public String getString4(String key) {
        return getString(key);
    }

    public String readString(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return getStringValue(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStringValue(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public boolean getBoolean4(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public int getInt2(String key) {
        return getInt(key);
    }

    public int getInt3(String key) {
        return getInt(key);
    }

    public long getLong4(String key) {
        return getLong(key);
    }

    public Map<String, ?> getAll2(String file) {
        return getAll(file);
    }

    private String getStringFrom(Context context, String file, String key, String defaultValue) {
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getString(key, defaultValue);
    }

    private int getIntFromFile(Context context, String file, String key, int defaultValue) {
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getInt(key, defaultValue);
    }

    private boolean getBooleanFrom(Context context, String file, String key, boolean defaultValue) {
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getBoolean(key, defaultValue);
    }

    private float getFloatFrom(Context context, String file, String key) {
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getFloat(key, 0.0f);
    }

    /**
     * Reads a float because putValueTo stores a Double as a float, then widens it: a stored 1.1
     * comes back as 1.100000023841858.
     */
    private double getDoubleFrom(Context context, String file, String key, double defaultValue) {
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getFloat(key, (float) defaultValue);
    }

    private long getLongFrom(Context context, String file, String key, long defaultValue){
        SharedPreferences prefs = getPreferences(context, file);
        return prefs.getLong(key, defaultValue);
    }

    public String getUserString(String key, String defaultValue) {
        return getStringFrom(context, USER_PREFS_NAME, key, defaultValue);
    }

    /**
     * 按用户保存：写在 USER_PREFS_NAME 文件里，键为 userId + "_" + key
     */
    public void putUserString(String userId, String key, String value) {
        // For example, userId 42 and key token give the key 42_token; a null userId gives
        // null_token through string concatenation.
        putValueTo(context, USER_PREFS_NAME, userId + "_" + key, value, false);
    }

    public void saveUserString(String userId, String key, String value) {
        putUserString(userId, key, value);
    }

    public String getUserString(String userId, String key, String defaultValue) {
        return getStringFrom(context, USER_PREFS_NAME, userId + "_" + key, defaultValue);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * The value should be a String, Integer, Float, Double, Boolean or Long, or null to remove the
     * key; putValueTo decides what happens with any other type.
     */
    public void putValue(String file, String key, Object value, boolean async) {
        putValueTo(context, file, key, value, async);
    }

    /**
     * 清除文件
     */
    public void clearFile(String file) {
        // Removes every key in the file with apply, so the disk write finishes in the background;
        // any exception is swallowed.
        try {
            SharedPreferences prefs = getPreferences(context, file);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Central write path. Any exception, including the NullPointerException thrown here for a null
     * context, is caught and ignored, so callers get no signal that a write failed.
     */
    private void putValueTo(Context context, String file, String key, Object value, boolean async) {
        try {
            if (context == null) {
                throw new NullPointerException("Context  不能为空");
            }
            SharedPreferences prefs = getPreferences(context, file);
            SharedPreferences.Editor editor = prefs.edit();
            // A null value deletes the key instead of storing anything, and the deletion is
            // persisted in the requested mode.
            if (value == null) {
                editor.remove(key);
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            } else {
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    // A Double is narrowed by parsing its text as a float: 3.14 becomes "3.14" and
                    // then 3.14f, and values beyond float range, such as 1e300, become Infinity.
                    editor.putFloat(key, Float.valueOf("" + value));
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long)value);
                } else {
                    // Any other type, such as Short or a custom object, first removes the key and
                    // persists that removal, then throws. The catch below swallows the exception,
                    // so the call ends with the key deleted and no error reaching the caller.
                    editor.remove(key);
                    if (async) {
                        editor.apply();
                    } else {
                        editor.commit();
                    }
                    throw new IllegalAccessException("不支持的数据类型，建议转换成JSON 字符串或者 DB存储");
                }
                // Commit's boolean success flag is discarded here, so callers never learn whether
                // the synchronous write reached disk.
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        } catch (Exception e) {
        }
    }

    private SharedPreferences getPreferences(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
