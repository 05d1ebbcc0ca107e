/*
 * Maps beauty settings onto a FaceUnity FURenderer and builds the BeautyLevelData sent to it.
 * Per-feature rates come from the shared static LiveListFragment.beautyConfig. Per-key values come
 * from PrefsStore, with BeautyConfigManager defaults when nothing is stored. The device beauty
 * level is read from and written to the AVChatManager singleton. createBeautyListener returns an
 * EventCallback that routes integer event codes to renderer calls; in onEvent, a renderer call
 * happens only when that device level is 3. Integer values are divided by 100 before they reach
 * the renderer.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.faceunity.nama.FURenderer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyLevel;

/**
 * 直播美颜相关工具类
 */
public class BeautyUtils {

    public static final String TAG = "BeautyUtils";

    /**
     * Each key selects a feature in event 9114 and is also the prefix of the PrefsStore key that
     * getBeautyRate reads for that feature.
     */
    public static final String BEAUTIFY = "beautify";
    public static final String WHITEN = "whiten";
    public static final String BIGEYE = "bigeye";
    public static final String FACE_SIZE = "face_size";
    public static final String V_FACE = "v_face";
    public static final String CHIN = "chin";
    public static final String REDDEN = "redden";
    public static final String THIN_NOSE = "thin_nose";
    public static final String REMOVE_POUCH = "remove_pouch";
    public static final String REMOVE_LAW_PATTERN = "remove_law_pattern";
    public static final String NARROW_FACE = "narrow_face";
    public static final String THIN_MANDIBULAR = "thin_mandibular";
    public static final String EYE_BRIGHT = "eye_bright";
    public static final String TOOTH = "tooth";

    /**
     * Holds the fourteen feature keys declared above, in declaration order.
     */
    public static final String[] BEAUTY_KEYS = {
            BEAUTIFY, WHITEN, BIGEYE, FACE_SIZE,
            V_FACE, CHIN, REDDEN, THIN_NOSE,
            REMOVE_POUCH, REMOVE_LAW_PATTERN, NARROW_FACE, THIN_MANDIBULAR,
            EYE_BRIGHT, TOOTH
    };

    /**
     * Reads the mode text from the shared LiveListFragment.beautyConfig. A missing config, blank
     * text or non-numeric text all give 0; for example "2" gives 2 and "x" gives 0.
     */
    public static int getBeautifyMode() {
        if (LiveListFragment.beautyConfig != null) {
            String beautifyMode = LiveListFragment.beautyConfig.getBeautifymode();

            if (StringUtil.isBlank(beautifyMode)) {
                beautifyMode = "0";
            }

            // A parse failure is swallowed, and control falls through to the final return 0.
            try {
                return Integer.parseInt(beautifyMode);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * Scale for smoothing, taken from the current level of the shared config. A missing config, a
     * missing level, or a rate of zero or below yields 1.0f, so slider values pass through
     * unscaled.
     */
    private static float getBeautifyRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0.0f) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
        }

        return 1.0f;
    }

    /**
     * Same fallback rule as getBeautifyRate, for the big-eye rate used by event 9103.
     */
    private static float getBigeyeRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0.0f) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
        }

        return 1.0f;
    }

    /**
     * The level is kept by the AVChatManager singleton. setDeviceLevel writes the same value, and
     * isBeautyLevelThree compares it on every event.
     */
    public static int getDeviceLevel() {
        return AVChatManager.getInstance().getBeautyModel();
    }

    /**
     * Builds the full set of values to push to the renderer. Fields from the current BeautyLevel
     * preset are converted first, then each feature field is overwritten by the stored or default
     * per-key value. Returns an empty BeautyLevelData when no current level is available.
     */
    public static BeautyLevelData buildBeautyLevelData() {
        // The current level is passed back through setCurrentBeautyLevel, and whatever that call
        // returns, including null, decides the rest.
        BeautyLevel currentBeautyLevel = LiveBeautyConfigFragment.setCurrentBeautyLevel(LiveBeautyConfigFragment.getCurrentBeautyLevel());
        if (currentBeautyLevel == null) {
            Logger2.log(TAG, "");
            return new BeautyLevelData();
        }

        // Conversion creates the object that the setters below then overwrite field by field, so
        // stored values win over the preset.
        BeautyLevelData beautyLevelData = currentBeautyLevel.conver2BeautyLevelData();

        // Whiten, beautify, bigeye, smallface and redden take the rate as text; a stored 60
        // becomes "0.6". The remaining features take the float directly.
        beautyLevelData.setWhiten(getBeautyValueString(WHITEN));
        beautyLevelData.setBeautify(getBeautyValueString(BEAUTIFY));
        beautyLevelData.setBigeye(getBeautyValueString(BIGEYE));
        beautyLevelData.setSmallface(getBeautyValueString(FACE_SIZE));

        beautyLevelData.setV_face(getBeautyRate(V_FACE));
        beautyLevelData.setChin(getBeautyRate(CHIN));
        beautyLevelData.setRedden(getBeautyValueString(REDDEN));
        beautyLevelData.setThin_nose(getBeautyRate(THIN_NOSE));
        beautyLevelData.setPouch_strength(getBeautyRate(REMOVE_POUCH));
        beautyLevelData.setNasolabial_folds_strength(getBeautyRate(REMOVE_LAW_PATTERN));
        beautyLevelData.setNarrow_face(getBeautyRate(NARROW_FACE));
        beautyLevelData.setThin_mandibular(getBeautyRate(THIN_MANDIBULAR));
        beautyLevelData.setEyebright(getBeautyRate(EYE_BRIGHT));
        beautyLevelData.setToothwhiten(getBeautyRate(TOOTH));


        // The filter style name has its own preference key, with "origin" as fallback. Its
        // strength is looked up under a key built from that style name.
        String mStyle = PrefsStore.getString("bsn_filter_type_", "origin");
        if (StringUtil.isNotEmpty(mStyle)) {
            beautyLevelData.setFilter_type(mStyle);
            beautyLevelData.setFilter_num(getBeautyRateString(mStyle));
        }
        return beautyLevelData;
    }

    /**
     * Same fallback rule as getBeautifyRate, for the small-face rate used by event 9104.
     */
    private static float getSmallfaceRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0.0f) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
        }

        return 1.0f;
    }

    /**
     * Same fallback rule as getBeautifyRate, for the whiten rate used by event 9101.
     */
    private static float getWhitenRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null
                && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0.0f) {
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
        }

        return 1.0f;
    }


    /**
     * True only when the AVChatManager level equals 3. The listener re-reads it on every event, so
     * a change made through setDeviceLevel applies from the next event on.
     */
    public static boolean isBeautyLevelThree() {
        return 3 == getDeviceLevel();
    }

    /**
     * Reads the stored integer under a key built from type, treating -1 as "not stored" and then
     * falling back to BeautyConfigManager's value for that type. The result is divided by 100, so
     * 60 gives 0.6f. A stored -1 cannot be told apart from an absent value.
     */
    private static float getBeautyRate(String type) {
        int beautyValue = PrefsStore.getInt("" + type + "_", -1);
        if (beautyValue == -1) {
            beautyValue = BeautyConfigManager.getInstance().getBeautyValue(type);
        }
        return (beautyValue * 1.0f) / 100;
    }

    /**
     * Same lookup as getBeautyRate, but the fallback comes from getFilterValue and the result is
     * returned as text; 75 becomes "0.75".
     */
    private static String getBeautyRateString(String type) {
        int beautyValue = PrefsStore.getInt("" + type + "_", -1);
        if (beautyValue == -1) {
            beautyValue = BeautyConfigManager.getInstance().getFilterValue(type);
        }
        return String.valueOf((beautyValue * 1.0f) / 100);
    }


    /**
     * Text form of getBeautyRate, for the string setters of BeautyLevelData; 0.5f becomes "0.5".
     */
    private static String getBeautyValueString(String type) {
        return String.valueOf(getBeautyRate(type));
    }

    /**
     * Returns a callback that turns UI events into renderer calls. onEvent handles single-value
     * events: 9100 and 9105 to 9109 apply a whole BeautyLevel, while 9101 to 9104 scale an integer
     * slider value by a per-feature rate. onEventWithArgs handles a key plus an integer (9114,
     * 9115), or rebuilds every value from stored preferences (9116).
     */
    public static EventCallback createBeautyListener(final PGSkinUtils pgSkinUtils, final FURenderer faceUnityRenderer) {
        EventCallback callback = new EventCallback() {
            @Override
            public void onEvent(int type, Object arg1) {
                // At device level 3, a missing renderer ends handling at once. At other levels
                // execution continues, and each renderer call in onEvent is guarded by its own
                // level check.
                if (isBeautyLevelThree()) {
                    if (faceUnityRenderer == null)
                        return;
                }
                switch (type) {
                    case 9100: {// 美颜档次
                        if (isBeautyLevelThree()) {
                            // arg1 must be a BeautyLevel or null. Null resets four values to 0 in
                            // applyBeautyLevel, and any other type throws ClassCastException.
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }

                        break;
                    }
                    case 9101: { // 美白
                        if (isBeautyLevelThree()) {
                            // arg1 must be a non-null Integer, since unboxing null throws.
                            // Example: slider 50 with whiten rate 0.8 gives 0.5 × 0.8 = 0.4.
                            int arg = ((Integer) arg1);
                            float f = (arg * 1.0f / 100) * getWhitenRate();
                            faceUnityRenderer.a().E(f);
                        }
                        break;
                    }
                    case 9102: { // 磨皮
                        if (isBeautyLevelThree()) {
                            int arg = ((Integer) arg1);
                            // The value is doubled after scaling: slider 50 with the default rate
                            // 1.0 gives 0.5 × 2 = 1.0.
                            float f = (arg * 1.0f / 100) * (2 * getBeautifyRate());
                            faceUnityRenderer.a().u(f);
                        }

                        break;
                    }
                    case 9103: {// 大眼
                        if (isBeautyLevelThree()) {
                            int arg = ((Integer) arg1);
                            // Slider 30 with bigeye rate 1.0 gives 0.3.
                            float f = (arg * 1.0f / 100) * getBigeyeRate();
                            faceUnityRenderer.a().F(f);
                        }

                        break;
                    }
                    case 9104: {// 小脸
                        if (isBeautyLevelThree()) {
                            int arg = ((Integer) arg1);
                            // Scaled the same way, with the small-face rate.
                            float f = (arg * 1.0f / 100) * getSmallfaceRate();
                            faceUnityRenderer.a().z(f);
                        }

                        break;
                    }
                    // Events 9105 to 9109 share the 9100 handling: each applies the whole
                    // BeautyLevel carried in arg1.
                    case 9105:
                        if (isBeautyLevelThree()) {
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }
                        break;
                    case 9106:
                        if (isBeautyLevelThree()) {
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }
                        break;
                    case 9107:
                        if (isBeautyLevelThree()) {
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }
                        break;
                    case 9108:
                        if (isBeautyLevelThree()) {
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }
                        break;
                    case 9109:
                        if (isBeautyLevelThree()) {
                            applyBeautyLevel(faceUnityRenderer, (BeautyLevel) arg1);
                        }
                        break;
                    case 9110:
                        isBeautyLevelThree();
                        break;
                    case 9111:
                        isBeautyLevelThree();
                        break;
                    case 9112:
                        isBeautyLevelThree();
                        break;
                    case 9113:
                        isBeautyLevelThree();
                        break;
                }
            }

            @Override
            public void onEventWithArgs(int type, Object arg1, Object arg2, Object arg3) {
                // Same early exit as onEvent when the level is 3 and there is no renderer.
                if (isBeautyLevelThree()) {
                    if (faceUnityRenderer == null)
                        return;
                }
                // 9114 adjusts one feature: arg1 names it with one of the key constants, and arg2
                // is an integer divided by 100. Events whose arguments have other types are
                // ignored.
                if (type == 9114) {
                    if (arg1 instanceof String && arg2 instanceof Integer) {
                        String key = (String) arg1;
                        int arg = ((Integer) arg2);
                        float f = (arg * 1.0f / 100);
                        // Unknown keys match no case and change nothing. WHITEN and REDDEN values
                        // are doubled before they are passed, so REDDEN with 40 sends 0.8; the
                        // other keys send the plain fraction.
                        switch (key) {
                            case BEAUTIFY: {
                                faceUnityRenderer.a().E(f);
                                break;
                            }
                            case WHITEN: {
                                faceUnityRenderer.a().u(2 * f);
                                break;
                            }
                            case BIGEYE: {
                                faceUnityRenderer.a().F(f);
                                break;
                            }
                            case FACE_SIZE: {
                                faceUnityRenderer.a().z(f);
                                break;
                            }
                            case V_FACE: {
                                faceUnityRenderer.a().D(f);
                                break;
                            }
                            case CHIN: {
                                faceUnityRenderer.a().o(f);
                                break;
                            }
                            case REDDEN: {
                                faceUnityRenderer.a().B(f * 2);
                                break;
                            }
                            case THIN_NOSE: {
                                faceUnityRenderer.a().g(f);
                                break;
                            }
                            case REMOVE_POUCH: {
                                faceUnityRenderer.a().t(f);
                                break;
                            }
                            case REMOVE_LAW_PATTERN: {
                                faceUnityRenderer.a().v(f);
                                break;
                            }
                            case NARROW_FACE: {
                                faceUnityRenderer.a().e(f);
                                break;
                            }
                            case THIN_MANDIBULAR: {
                                faceUnityRenderer.a().l(f);
                                break;
                            }
                            case EYE_BRIGHT: {
                                faceUnityRenderer.a().f(f);
                                break;
                            }
                            case TOOTH: {
                                faceUnityRenderer.a().G(f);
                                break;
                            }
                        }
                    }
                } else if (type == 9115) {
                    // 9115 sends the key string first and then the fraction; arg2 70 sends 0.7.
                    if (arg1 instanceof String && arg2 instanceof Integer) {
                        String key = (String) arg1;
                        int arg = ((Integer) arg2);
                        float f = (arg * 1.0f / 100);

                        faceUnityRenderer.a().a(key);
                        faceUnityRenderer.a().p(f);
                    }

                } else if (type == 9116) {
                    // 9116 ignores its arguments and pushes the full set rebuilt from stored
                    // preferences.
                    BeautyLevelData beautyLevelData = BeautyUtils.buildBeautyLevelData();
                    BeautyConfig.setBeautyData(faceUnityRenderer, beautyLevelData);
                }
            }
        };
        return callback;
    }

    /**
     * Pushes a preset through BeautyConfig.setBeautyData. A null level instead sends 0.0f to the
     * four calls used by events 9101 to 9104 and leaves other features as they were. A null
     * renderer makes the method do nothing.
     */
    public static void applyBeautyLevel(FURenderer faceUnityRenderer,BeautyLevel level) {
        if (faceUnityRenderer != null) {
            if (level != null) {
                BeautyLevelData beautyLevelData = level.conver2BeautyLevelData();
                BeautyConfig.setBeautyData(faceUnityRenderer, beautyLevelData);
            } else {
                faceUnityRenderer.a().F(0.0f);
                faceUnityRenderer.a().z(0.0f);
                faceUnityRenderer.a().u(0.0f);
                faceUnityRenderer.a().E(0.0f);
            }
        }
    }

    /**
     * Stores the level in the AVChatManager singleton, which getDeviceLevel and each
     * isBeautyLevelThree check read back.
     */
    public static void setDeviceLevel(int beautyLevel) {
        AVChatManager.getInstance().setBeautyModel(beautyLevel);
    }

}
