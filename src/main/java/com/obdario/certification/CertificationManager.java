/*
 * Stores and reads the avatar verification type string in PreferenceStore under one key, through
 * one lazily created shared instance; isEnabled and isNewCertification both report whether that
 * stored value equals CertificationConstants.VALUE_1.
 */
package com.obdario.certification;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 头像认证方式（服务端配置 avatar_verify_type），保存在偏好设置里。
 */
public class CertificationManager {
    private static final String KEY_AVATAR_VERIFY_TYPE = "common_KEY_AVATAR_VERIFY_TYPE";
    private static volatile CertificationManager instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static CertificationManager getInstance() {
        if (instance == null) {
            synchronized (CertificationManager.class) {
                if (instance == null) {
                    instance = new CertificationManager();
                }
            }
        }
        return instance;
    }

    public void setVerifyType(String verifyType) {
        PreferenceStore.getInstance().saveString(KEY_AVATAR_VERIFY_TYPE, verifyType);
    }

    public String getVerifyType() {
        return PreferenceStore.getInstance().getString(KEY_AVATAR_VERIFY_TYPE);
    }

    /** 头像认证开启（avatar_verify_type 为 1）：上传头像走认证流程。 */
    public boolean isEnabled() {
        // Calling equals on the constant means a null stored value gives false.
        return CertificationConstants.VALUE_1.equals(getVerifyType());
    }

    /** 新认证流程，与 isEnabled 同一开关。 */
    public boolean isNewCertification() {
        return isEnabled();
    }
}
