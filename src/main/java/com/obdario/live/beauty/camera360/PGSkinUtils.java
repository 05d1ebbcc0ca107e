/*
 * Holds camera360 skin-beauty settings. Setters take raw levels, multiply most of them by rates
 * from the current beauty level in LiveListFragment.beautyConfig, store the result and set a dirty
 * flag for the group that changed: skin, beautify, face, filter or string. A rate falls back to 1
 * when the config, its current level or the rate itself is missing or not above zero. The license
 * key comes from PrefsStore with a built-in default and is cached in a static field that reset
 * empties. smoothStrength, ruddyStrength and licenseCache are static, so all instances share them.
 */
package com.obdario.live.beauty.camera360;

import android.content.Context;

import com.obdario.control.init.PrefsStore;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;

public class PGSkinUtils {
    public static String facePpFilePath = "c360_facepp_filepath_20180109";
    /** The downloaded face model's path is kept under the same key. */
    public static String modelPathKey = facePpFilePath;
    /** Time of the locally kept skin files; cleared when the server sends a new file time. */
    public static String fileTimeKey = "c360_skin_filetime_20180109";
    private final String logTag = "PGSkinUtils";

    private static String licenseCache = "";
    private static final String licenseData = "YOUR_C360_SDK_KEY";
    private Context context;

    /**
     * Face-shape values are stored after rate scaling; 100 is what they hold before any setter
     * runs.
     */
    private int bigEyeValue = 100;
    private int smallFaceValue = 100;
    private boolean enabled = true;
    private boolean stringDirty;
    private boolean beautifyDirty;
    private boolean faceDirty;

    private boolean filterDirty;
    private int beautifyValue = 100;

    private int levelValue = 100;
    private int mode = 0;

    public PGSkinUtils(Context context) {
        this.context = context;
    }

    /**
     * For example, a beautify_rate of 0.5 returns 0.5, while a rate of 0 or a missing current
     * level returns 1, leaving levels unscaled.
     */
    private float beautifyRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
        } else {
            return 1f;
        }
    }

    private float bigEyeRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
        } else {
            return 1f;
        }
    }

    /**
     * One rate serves both smoothing and ruddiness, so changing max_rate scales both setters
     * together.
     */
    private float maxRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate() > 0) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate();
        } else {
            return 1f;
        }
    }

    private float smallFaceRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
        } else {
            return 1f;
        }
    }

    private float whitenRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
        } else {
            return 1f;
        }
    }

    /**
     * The license cache is static, so calling reset on one instance empties it for every instance.
     */
    public void reset() {
        this.ready = false;
        licenseCache = "";
    }

    /**
     * Falls back to the built-in key when no "C360_SDK_KEY" preference exists. Each call re-reads
     * the preference and overwrites the shared cache.
     */
    public String fetchLicenseKey() {
        licenseCache = PrefsStore.getString("C360_SDK_KEY", PGSkinUtils.licenseData);
        return licenseCache;
    }

    /**
     * Unlike the other level setters, the filter level is stored without any rate.
     */
    public void setFilterLevel(final int level) {
        this.filterDirty = true;
        this.levelValue = level;
    }

    public static float smoothStrength = 0.8f;
    public static float ruddyStrength = 0.8f;
    private float whitenValue = 0.8f;

    private boolean skinDirty;
    private boolean ready;
    /**
     * Writes the shared static field; for example, 0.5 with a max_rate of 0.8 stores 0.4.
     */
    public void setRuddyLevel(final float ruddy) {
        this.skinDirty = true;
        ruddyStrength = ruddy * maxRate();
    }

    public void setWhitenLevel(final float whitenLevel) {
        this.skinDirty = true;
        whitenValue = whitenLevel * whitenRate();
    }

    /**
     * The cast truncates toward zero: 75 with a rate of 0.5 gives 37.5, which is stored as 37.
     */
    public void setBeautifyLevel(final int beautifyLevel) {
        this.beautifyDirty = true;
        beautifyValue = (int) (beautifyLevel * beautifyRate());
    }

    /**
     * Stores all three values as given, with no rate scaling. This overwrites values scaled by the
     * single setters, and the skin group is flagged once.
     */
    public void setSkinParams(final float smoothLevel,final float whitenLevel, final float ruddyLevel) {
        this.skinDirty = true;
        smoothStrength = smoothLevel;
        whitenValue = whitenLevel;
        ruddyStrength = ruddyLevel;
    }

    /**
     * The product is not clamped: 90 with a bigeye_rate of 1.5 stores 135.
     */
    public void setBigEyeLevel(final int bigEyeLevel) {
        this.faceDirty = true;
        bigEyeValue =  (int) (bigEyeLevel * bigEyeRate());
    }

    public void setSmallFaceLevel(final int smallFaceLevel) {
        this.faceDirty = true;
        smallFaceValue =  (int) (smallFaceLevel * smallFaceRate());
    }

    public void setSmoothLevel(final float smoothLevel) {
        this.skinDirty = true;
        smoothStrength = smoothLevel * maxRate();
    }

    /**
     * Switching the effect on or off is flagged with the face group rather than getting a flag of
     * its own.
     */
    public void setEnabled(final boolean enabled) {
        this.faceDirty = true;
        this.enabled = enabled;
    }


    private String extraString = "";
    private boolean unusedFlag;
    public void setExtraString(final String extraString) {
        this.stringDirty = true;
        this.extraString = extraString;
    }

}
