/*
 * Holds the "me_" prefix and several groups of constants in nested interfaces, whose fields are
 * implicitly public static final. MeKeys values carry the prefix, while VerifyType, MeStatusCode
 * and MeLevelCode values are bare literals.
 */
package com.obdario.me.constant;

public class MeConstants {

    /**
     * MeCacheKeys also reads this prefix, so changing it shifts both sets of keys once their
     * callers are recompiled.
     */
    public static final String PREFIX = "me_";

    public interface MeKeys {

        String KEY_VOICE_PATH = PREFIX +"KEY_VOICE_PATH";
        String KEY_VOICE_TIME = PREFIX +"KEY_VOICE_TIME";
        String KEY_CAR_BRAND = PREFIX +"KEY_CAR_BRAND";
        String KEY_RESULT_CAR_BRAND = PREFIX +"KEY_RESULT_CAR_BRAND";
        String KEY_RESULT_CAR_MODEL = PREFIX +"KEY_RESULT_CAR_MODEL";
        String KEY_AUTHENTICATION_TYPE = PREFIX +"KEY_AUTHENTICATION_TYPE";
        String TITLE = PREFIX +"TITLE";
        String TYPE = PREFIX +"TYPE";
        String PIC_WIDTH = PREFIX +"PIC_WIDTH";
        String PIC_HEIGHT = PREFIX +"PIC_HEIGHT";
        String LEFT_PIC = PREFIX +"LEFT_PIC";
        String RIGHT_PIC = PREFIX +"RIGHT_PIC";
        String KEY_SINGLE_PIC = PREFIX +"KEY_SINGLE_PIC";
        String SAME_DAY_DATA = PREFIX +"SAME_DAY_DATA";
        String SUPER_NUM_SEARCH_CONTENT = PREFIX +"SUPER_NUM_SEARCH_CONTENT";
        String SUPER_NUM_SUBZONE_TYPE = PREFIX +"SUPER_NUM_SUBZONE_TYPE";
        String SETTING_PASSWORD_KEY = PREFIX +"SETTING_PASSWORD_KEY";

        /**
         * Values are case-sensitive; these two end in lower case, as in "me_key_verify_name",
         * unlike the rest of the group.
         */
        String KEY_VERIFY_NAME = PREFIX +"key_verify_name";
        String KEY_VERIFY_CARD = PREFIX +"key_verify_card";
        String KEY_USER_ID = PREFIX +"KEY_USER_ID";
        String KEY_USERINFO_COMPLETE_MODEL = PREFIX +"KEY_USERINFO_COMPLETE_MODEL";
    }


    public interface VerifyType{
        String EDUCATION_VERIFY = "education_verify";
        String HOUSE_VERIFY = "house_verify";
        String CAR_VERIFY = "car_verify";
        String AVATAR_VERIFY = "avatar_verify";
    }
    /**
     * Codes are Strings, so compare them with equals: "1" never equals the int 1, and == can fail
     * for strings built at runtime.
     */
    public interface MeStatusCode {
        String CODE_1 = "1";
        String CODE_2 = "2";
        String CODE_3 = "3";
        String CODE_4 = "4";
        String CODE_5 = "5";
        String CODE_6 = "6";
    }

    /**
     * Plain int constants from 1 to 4, usable as switch case labels.
     */
    public interface MeLevelCode {
        int LEVEL_1 = 1;
        int LEVEL_2= 2;
        int LEVEL_3 = 3;
        int LEVEL_4 = 4;
    }

}
