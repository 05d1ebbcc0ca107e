/*
 * Maps a gender code to one of three real-name icons (male, female or generic) for the unverified
 * and verified states; getVerifyIconRes returns the verified result unchanged.
 */
package com.obdario.common.util;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;

/**
 * 根据性别获取实名认证相关图标资源 ID。
 */
public class RealNameIconHelper {

    /**
     * Codes are compared exactly: "1" and "2" pick the gendered icons, while null, empty or any
     * other value, such as " 1", falls back to the generic icon.
     */
    private static final String GENDER_MALE = "1";
    private static final String GENDER_FEMALE = "2";

    /** 未认证图标 */
    public static int getRealNameIconUnverified(String gender) {
        if (!StringUtils2.isNullOrEmpty(gender)) {
            if (GENDER_MALE.equals(gender)) {
                return R.drawable.ms_yourself_man_realname_sp_no;
            } else if (GENDER_FEMALE.equals(gender)) {
                return R.drawable.ms_yourself_woman_realname_sp_no;
            }
        }
        return R.drawable.ms_yourself_realname_sp_no;
    }

    /** 已认证图标 */
    public static int getRealNameIconVerified(String gender) {
        if (!StringUtils2.isNullOrEmpty(gender)) {
            if (GENDER_MALE.equals(gender)) {
                return R.drawable.ms_yourself_man_realname_sp_ok;
            } else if (GENDER_FEMALE.equals(gender)) {
                return R.drawable.ms_yourself_woman_realname_sp_ok;
            }
        }
        return R.drawable.ms_yourself_realname_sp_ok;
    }

    /** 已认证图标，同getRealNameIconVerified */
    public static int getVerifyIconRes(String gender) {
        return getRealNameIconVerified(gender);
    }
}
