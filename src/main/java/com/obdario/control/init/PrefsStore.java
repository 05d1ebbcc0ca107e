/*
 * Reads and writes key-value preferences through ApplicationBase.instance, mostly in the private
 * file "user_sjb", with separate files for friend ints, dynamic list ids, guest list ids, audio
 * paths, video paths and one file per key for saveStringToFile. Every method fetches its
 * SharedPreferences anew, so nothing is cached and ApplicationBase.instance must be set before any
 * call. Writers returning boolean use commit and pass back its result; the Async writers use apply
 * and return nothing. The last section only forwards to these operations under other names.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.util.StringUtils2;

/**
 * 偏好数据访问 — SharedPreferences 读写
 */
public class PrefsStore {

    // --- 常用 key 常量 ---
    public static final String KEY_CHANGE_VOICE_NEW_SHOW = "KEY_CHANGE_VOICE_NEW_SHOW";
    /**
     * These strings are the keys written to disk; changing any value leaves data stored under the
     * old key unreachable.
     */
    public static final String KEY_DYNAMICLIST_TYPE = "dynamiclist_type";
    public static final String KEY_DYNAMICLIST_PREFIX = "dynamiclist_";
    public static final String KEY_RANKLIST_TYPE = "ranklist_type";
    public static final String KEY_RANKLIST_PREFIX = "ranklist_";
    public static final String KEY_GIFTLIST_PREFIX = "giftlist_";
    public static final String KEY_GIFTLIST_TYPE_ARRAY = "giftlist_type_array";
    public static final String KEY_LAST_CHOSEN_GIFTLIST_TYPE = "last_chosen_giftlist_type";
    public static final String KEY_LAST_SENDED_GIFT_NUMBER = "last_sended_gift_number";
    public static final String KEY_SMALL_VIDEO_NEW_SHOW = "small_video_new_show";
    public static final String KEY_SMALL_TRUTH_NEW_SHOW = "small_truth_new_show";
    public static final String KEY_SMALL_PRIVATE_TRUTH_NEW_SHOW = "small_private_truth_new_show";
    /**
     * These four values equal the file names passed as literals by the dynamic-specific methods
     * below, which do not use the constants, so a rename has to change both places.
     */
    public static final String PREFS_DYNAMIC_GUESTLIST_ID = "dynamic_guestlist_id";
    public static final String PREFS_DYNAMIC_LIST_ID = "dynamic_list_id";
    public static final String PREFS_DYNAMIC_AUDIOPATH = "dynamic_audiopath";
    public static final String PREFS_DYNAMIC_VIDEOPATH = "dynamic_Videopath";
    /**
     * Equals the file name used by saveFriendInt and getFriendInt.
     */
    public static final String PREFS_FRIEND_ID = "friend_id_";
    public static final String KEY_DYNAMIC_BACK_DATA = "dynamic_back_data";
    public static final String KEY_MYUSERINFO_ATMENEW = "myuserinfo_atmenew";
    public static final String KEY_MYUSERINFO_ATMECOUNT = "myuserinfo_atmecount";
    public static final String KEY_MYUSERINFO_COMMENTNEW = "myuserinfo_commentnew";
    public static final String KEY_MYUSERINFO_COMMENTCOUNT = "myuserinfo_commentcount";
    public static final String KEY_MYUSERINFO_PRIASESCOUNT = "myuserinfo_priasescount";
    public static final String KEY_MYUSERINFO_PRIASESNEW = "myuserinfo_priasesnew";
    public static final String KEY_DYNAMIC_PRIASE_AND_FANS = "dynamic_priase_and_fans";
    public static final String KEY_PHOTO_PRIASE_TIMES = "photo_priase_times";

    public static final String KEY_CHANGE_VOICE_TYPE = "CHANGE_VOICE_TYPE";
    public static final String KEY_LIVE_TABS = "live_tabs";
    public static final String KEY_PLAY_ON_MOBILE_NETWORK = "play_on_mobile_network";
    public static final String KEY_LIVE_HOT_AD_INFO = "liveHotAdInfo";
    public static final String KEY_RETRACT_FIRST = "retract_first";
    public static final String KEY_SHOW_FOCUS_BUTTON_PREFIX = "showfoucsbutton_";
    public static final String KEY_SHOW_VIDEO_TALK_PREFIX = "showvideotalk_";
    public static final String KEY_ACCOST_TIPS_CLICKED = "accost_tips_clicked";
    public static final String KEY_ACCOST_TIPS_ANIMATION_SHOWED = "ACCOST_TIPS_ANIMATION_SHOWED";
    public static final String KEY_TIME_NOTIFICATION_POPUP = "time_notification_popup";
    public static final String KEY_INTIMACY_SORT_TYPE = "intimacy_sort_type";
    public static final String KEY_NOTIFICATION_TIMESTAMP = "notificatin_timestamp";
    public static final String KEY_NOTIFICATION_FLOATING_TIMESTAMP = "notificatin_floating_timestamp";
    public static final String KEY_AGREEMENT_DIALOG_SHOW = "agreement_dialog_show";
    public static final String KEY_READ_USER_PRIVACY_VERSION = "read_user_privacy_version";
    public static final String KEY_OPEN_SHANYAN = "open_shanyan";
    public static final String KEY_HAD_INIT_POST_DATA = "had_init_post_data";
    public static final String KEY_TIME_D_VALUE = "time_d_value";

    // --- Base SharedPreferences operations ---

    public static String getString(String key, String defaultValue) {
        // The default is returned both when the key is absent and when prefs is null; a key
        // holding a non-string value makes SharedPreferences throw ClassCastException.
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    /**
     * Same as getString with an empty-string default.
     */
    public static String getStringOrEmpty(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    /**
     * Both puts go through one editor, so one commit writes the pair together; a null or empty
     * extraKey writes only the first entry. When prefs is null nothing is written and true is
     * returned.
     */
    public static boolean saveStringPair(String key, String value, String extraKey, String extraValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            if (!StringUtils2.isEmpty(extraKey)) {
                editor.putString(extraKey, extraValue);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * Same body as saveString; commitString forwards here and putString forwards to saveString.
     */
    public static boolean commitStringValue(String key, String value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return true;
    }

    public static boolean saveString(String key, String value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return true;
    }

    /**
     * apply returns at once and writes to disk later, yet reads made afterwards already see the
     * new value in memory; no success result is available.
     */
    public static void saveStringAsync(String key, String value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Commits synchronously and returns whether the write succeeded; putBoolean forwards here.
     */
    public static boolean commitBoolean(String key, boolean value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
        return true;
    }

    /**
     * Asynchronous counterpart of commitBoolean, with the same apply behaviour as saveStringAsync.
     */
    public static void saveBooleanAsync(String key, boolean value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * The second boolean is written only when StringUtils2.isNotEmpty(extraKey), and both entries
     * share one commit.
     */
    public static boolean saveBooleanPair(String key, boolean value, String extraKey, boolean extraValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            if (StringUtils2.isNotEmpty(extraKey)) {
                editor.putBoolean(extraKey, extraValue);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * Returns defaultValue when the key is absent or prefs is null.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Int version of the pair write: the extra int goes in only when
     * StringUtils2.isNotEmpty(extraKey), under the same single commit.
     */
    public static boolean saveIntPair(String key, int value, String extraKey, int extraValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            if (StringUtils2.isNotEmpty(extraKey)) {
                editor.putInt(extraKey, extraValue);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * incrementInt reads through this with a default of 0, so a missing key counts as zero.
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * putInt and saveInt both forward here, so all three names write the same "user_sjb" entry.
     */
    public static boolean commitIntValue(String key, int value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return true;
    }

    /**
     * Asynchronous counterpart of commitIntValue.
     */
    public static void saveIntAsync(String key, int value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Writes to the "friend_id_" file, separate from "user_sjb", so the same key here and in
     * putInt names two different values. Unlike the "user_sjb" writers, the null-prefs branch
     * returns false.
     */
    public static boolean saveFriendInt(String key, int value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("friend_id_", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        }
        return false;
    }

    /**
     * Reads only the "friend_id_" file written by saveFriendInt.
     */
    public static int getFriendInt(String key, int defaultValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("friend_id_", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * The extra float is written only when extraValue is above 0 and extraKey is non-empty. For
     * example, ("a", 1.5f, "b", 0f) and ("a", 1.5f, "b", -1f) both write only "a", while ("a",
     * 1.5f, "b", 2f) writes both.
     */
    public static boolean saveFloatPair(String key, float value, String extraKey, float extraValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, value);
            if (extraValue > 0.0f && !StringUtils2.isEmpty(extraKey)) {
                editor.putFloat(extraKey, extraValue);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * Passing "" and 0.0f fails both parts of the guard in saveFloatPair, so only the primary key
     * is written.
     */
    public static boolean saveFloatValue(String key, float value) {
        return saveFloatPair(key, value, "", 0.0f);
    }

    public static float getFloat(String key, float defaultValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * Returns defaultValue when the key is absent or prefs is null; incrementLong reads through
     * this with 0.
     */
    public static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    /**
     * Commits synchronously; putLong forwards here.
     */
    public static boolean commitLong(String key, long value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
        return true;
    }

    /**
     * A missing key starts at 0. With 5 stored and a delta of 2, 7 is committed and returned; the
     * commit result is not checked, so 7 is returned even if the write fails.
     */
    public static int incrementInt(String key, int delta) {
        int newValue = getInt(key, 0) + delta;
        commitIntValue(key, newValue);
        return newValue;
    }

    /**
     * The int delta is widened to long before the addition, and the sum is committed through
     * commitLong.
     */
    public static long incrementLong(String key, int delta) {
        long newValue = getLong(key, 0) + delta;
        commitLong(key, newValue);
        return newValue;
    }

    /** 以 key 作为偏好文件名保存 */
    public static void saveStringToFile(String key, String value) {
        // The key is used as both the file name and the entry name, so each key gets its own
        // preferences file, read back only by getStringFromFile.
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getStringFromFile(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Unlike the other string getters, the default here is "0", not "".
        return prefs != null ? prefs.getString(key, "0") : "0";
    }

    // --- Dynamic-specific ---

    public static void saveDynamicListId(String key, String value) {
        // The "dynamic_list_id" file is kept apart from "user_sjb", so these keys cannot collide
        // with the general ones.
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_list_id", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getDynamicListId(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_list_id", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    /**
     * The int is stored as its decimal string, so 12 is saved as "12" and getGuestListId returns
     * "12".
     */
    public static void saveGuestListId(String key, int value) {
        saveGuestListId(key, String.valueOf(value));
    }

    public static void saveGuestListId(String key, String value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_guestlist_id", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getGuestListId(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_guestlist_id", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    /**
     * saveSoundPath and getSoundPath forward to this pair, so both names share the
     * "dynamic_audiopath" entries.
     */
    public static void saveAudioPath(String key, String value) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_audiopath", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getAudioPath(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_audiopath", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    public static void saveVideoPath(String key, String value) {
        // The file name matches PREFS_DYNAMIC_VIDEOPATH exactly, including the capital V.
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_Videopath", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getVideoPath(String key) {
        SharedPreferences prefs = ApplicationBase.instance.getSharedPreferences("dynamic_Videopath", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getString(key, "") : "";
    }

    // --- Names the callers use for the operations above ---

    public static boolean commitString(String key, String value) {
        // Every alias in this section forwards to a commit-based writer, so each one writes
        // synchronously and returns the commit result; none of them uses apply.
        return commitStringValue(key, value);
    }

    /**
     * commitStrings and putStrings both reach saveStringPair and behave the same.
     */
    public static boolean commitStrings(String key, String value, String extraKey, String extraValue) {
        return saveStringPair(key, value, extraKey, extraValue);
    }

    public static boolean putString(String key, String value) {
        return saveString(key, value);
    }

    public static boolean putStrings(String key, String value, String extraKey, String extraValue) {
        return saveStringPair(key, value, extraKey, extraValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return commitBoolean(key, value);
    }

    public static boolean putInt(String key, int value) {
        return commitIntValue(key, value);
    }

    public static boolean saveInt(String key, int value) {
        return commitIntValue(key, value);
    }

    public static boolean putLong(String key, long value) {
        return commitLong(key, value);
    }

    /** 动态语音的本地文件路径（与 saveAudioPath 同一文件） */
    public static void saveSoundPath(String key, String value) {
        // Uses the same file and keys as saveAudioPath, so a value saved under either name is read
        // back by both getters.
        saveAudioPath(key, value);
    }

    public static String getSoundPath(String key) {
        return getAudioPath(key);
    }
}
