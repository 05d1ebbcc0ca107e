/*
 * Holds shared integer codes for live state and mic-seat roles, and string keys grouped in nested
 * interfaces for live modes, stored preferences, PK actions, warning keys and "1"/"0" flags; none
 * of it has behaviour.
 */
package com.obdario.live.constants;

public final class LiveConstants {

    // 直播状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_LIVING = 1;

    // 麦位角色
    public static final int ROLE_AUDIENCE = 0;
    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_PK_GUEST = 2;
    public static final int ROLE_CO_HOST = 3;
    public static final int ROLE_ADMIN = 4;

    public interface LiveModeKeys {

        /**
         * 正常直播
         */
        String LIVING_TYPE = "liveing";
        /**
         * pk中
         */
        String PK_TYPE = "pking";

        /**
         * 上麦
         */
        String MIC_TYPE = "micing";
    }

    /**
     * 与直播相关的 PreferenceStore key
     */
    public interface LiveConfigKeys {
        String LIVE_CONFIG = "live_KEY_LIVE_CONFIG"; //直播配置的数据
        String LIVE_MORE_RED = "live_KEY_LIVE_MORE_RED";
        /**
         * LivePkState reads this key and LIVE_MORE_RED through their literal strings rather than
         * these constants, so renaming a value here leaves those reads on the old key.
         */
        String INVITE_SETTING_PK_TIME = "live_KEY_INVITE_SETTING_PK_TIME";
        String BACK_LIST_REFRESH_TIME = "live_KEY_LIVE_BACK_LIST_REFRESH_TIME";
    }

    public interface PkActionKeys {
        String CREATE_PK = "createpk";
        String SHARE = "share";
    }

    public interface LiveWarningKeys {
        String WARNING_WINDOW = "key_live_warning_window";
        String LIST_NEED_REFRESH = "key_live_list_need_refresh";
        String LIST_ENTITY = "key_live_list_entity";
    }

    public interface BooleanFlags {
        /**
         * LivePkState and LiveActivityRouter compare against the literal "1", not FLAG_TRUE, so
         * changing the value here does not change their checks.
         */
        String FLAG_TRUE = "1";
        String FLAG_FALSE = "0";
    }
}
