/*
 * Wraps Android SharedPreferences in a lazily created singleton that writes and reads typed values
 * by key. Each public method forwards to a private helper, passing either the default file built
 * from the package name or a file name the caller gives. Writes also pass a flag that picks
 * asynchronous apply or blocking commit. All writes go through writeValue, which chooses the
 * editor call by the boxed value's type, deletes the key for null, and swallows every exception.
 * The context comes from GlobalConfig.appContext, so GlobalConfig.initContext must run before the
 * first instance is built.
 */
package com.rensavio.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.base.config.GlobalConfig;

@Deprecated
public class PreferenceStore {
    private static PreferenceStore instance = null;
    /**
     * Read once from GlobalConfig.appContext at construction; a later change to that field is not
     * seen by an existing instance.
     */
    private Context context;
    /**
     * For package p this is p_preferences, the same name Android gives the default shared
     * preferences file, so values here are shared with that file.
     */
    private String prefsName;

    public PreferenceStore() {
        // If GlobalConfig.appContext is still null, the next line throws NullPointerException at
        // getPackageName.
        context = GlobalConfig.appContext;
        prefsName = context.getPackageName() + "_preferences";
    }

    /**
     * Builds the instance on the first call; the second null check inside the class lock stops two
     * threads that both passed the first check from each creating one.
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
     * 设置Boolean类型
     */
    public void putBooleanCommit(String key, boolean value) {
        // Commit variants block until the write reaches disk, and commit's boolean result is
        // ignored.
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 设置Boolean类型
     */
    public void putBoolean(String key, boolean value) {
        // Apply variants update the in-memory map at once and write to disk in the background.
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * 获取 String 类型
     */
    public String getString(String key) {
        // A missing key reads as the empty string; getStringOrDefault takes another fallback.
        return readString(context, prefsName, key, "");
    }

    /**
     * 设置 Int 类型
     */
    public void putInt(String key, int value) {
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * 设置 String 类型
     */
    public void putString(String key, String value) {
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * 设置 Float 类型
     */
    public void putFloat(String key, float value) {
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * 设置String类型的文件
     */
    public void putStringInFile(String fileName, String key, String value) {
        writeValue(context, fileName, key, value, true);
    }

    /**
     * 设置 String 类型
     */
    public void putStringCommit(String key, String value) {
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 获取 Long 类型
     */
    public long getLong(String key) {
        // Returns 0 when the key is absent.
        return readLong(context, prefsName, key, 0);
    }

    /**
     * 设置 Long 类型
     */
    public void putLong(String key, long value) {
        writeValue(context, prefsName, key, value, true);
    }

    /**
     * 设置String类型的文件
     */
    public void putStringInFileCommit(String fileName, String key, String value) {
        writeValue(context, fileName, key, value, false);
    }

    /**
     * 设置 Int 类型
     */
    public void putIntCommit(String key, int value) {
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 删除该项
     */
    public void remove(String key) {
        // Passing null makes writeValue remove the key.
        writeValue(context, prefsName, key, null, true);
    }

    /**
     * 设置 Float 类型
     */
    public void putFloatCommit(String key, float value) {
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 设置 Long 类型
     */
    public void putLongCommit(String key, long value) {
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 设置Boolean类型 指定文件内
     */
    public void putBooleanInFileCommit(String fileName, String key, boolean value) {
        writeValue(context, fileName, key, value, false);
    }

    /**
     * 设置Int类型 指定文件内
     */
    public void putIntInFileCommit(String fileName, String key, int value) {
        writeValue(context, fileName, key, value, false);
    }

    /**
     * 设置Float类型 指定文件内
     */
    public void putFloatInFileCommit(String fileName, String key, float value) {
        writeValue(context, fileName, key, value, false);
    }

    /**
     * 设置Long类型 指定文件内
     */
    public void putLongInFileCommit(String fileName, String key, long value) {
        writeValue(context, fileName, key, value, false);
    }

    /**
     * 获取 Float 类型
     */
    public float getFloat(String key) {
        // Returns 0 when the key is absent.
        return readFloat(context, prefsName, key);
    }

    /**
     * 获取 String 类型
     */
    public String getStringOrDefault(String key, String defaultValue) {
        return readString(context, prefsName, key, defaultValue);
    }

    /**
     * 获取Boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(context, prefsName, key, defaultValue);
    }

    /**
     * 从指定文件内获取String
     */
    public String getStringFromFile(String fileName, String key, String defaultValue) {
        return readString(context, fileName, key, defaultValue);
    }

    /**
     * Gives the same result as getStringOrDefault.
     */
    public String getStringValue(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public String getString2(String key) {
        return getString(key);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /**
     * Uses apply, so it behaves exactly like putString.
     */
    public void putStringAsync(String key, String value) {
        writeValue(context, prefsName, key, value, true);
    }

    public void putBooleanAsync(String key, boolean value) {
        writeValue(context, prefsName, key, value, true);
    }

    private int readInt(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getInt(key, 0);
    }

    private String readString(Context context, String fileName, String key, String defaultValue) {
        return getPreferences(context, fileName).getString(key, defaultValue);
    }

    private boolean readBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return getPreferences(context, fileName).getBoolean(key, defaultValue);
    }

    private float readFloat(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getFloat(key, 0);
    }

    private double readDouble(Context context, String fileName, String key, double defaultValue) {
        return getPreferences(context, fileName).getFloat(key, (float) defaultValue);
    }

    private long readLong(Context context, String fileName, String key, long defaultValue) {
        return getPreferences(context, fileName).getLong(key, defaultValue);
    }

    /**
     * 写入对键值对到指定xml文件
     */
    private void writeValue(Context context, String fileName, String key, Object object, boolean isApply) {
        // Every exception in this block is caught and dropped, including the two thrown here, so
        // callers get no sign that a write failed.
        try {
            if (context == null) {
                throw new NullPointerException("Context  不能为空");
            }
            SharedPreferences pref = getPreferences(context, fileName);
            SharedPreferences.Editor editor = pref.edit();
            // A null value deletes the key and returns early, before the type checks.
            if (object == null) {
                editor.remove(key);
                if (isApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                return;
            }
            // The boxed value's runtime type picks the editor method; the primitive overloads
            // above arrive here as Integer, Float, Boolean or Long.
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Double) {
                // A Double is stored as a float parsed from its decimal text, so precision beyond
                // float is lost: 0.1d becomes the text "0.1" and then 0.1f.
                editor.putFloat(key, Float.valueOf("" + object));
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                // Any other type clears the key, saves that removal, then throws; the catch below
                // swallows the throw, so the net effect is a deleted key.
                editor.remove(key);
                if (isApply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                throw new IllegalAccessException("不支持的数据类型，建议转换成JSON 字符串或者 DB存储");
            }
            if (isApply) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception ex) {
        }
    }

    private SharedPreferences getPreferences(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app's own user id.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
