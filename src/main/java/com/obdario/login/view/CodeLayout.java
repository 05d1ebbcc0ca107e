/*
 * Holds the callback a verification-code input uses to report complete or partial entry.
 */
package com.obdario.login.view;

/**
 * 验证码输入框（VerificationView）的回调
 */
public class CodeLayout {

    public interface CodeCallback {
        /** 各位验证码都已输入 */
        void onCodeComplete(String code);

        /** 输入有变化但还不完整 */
        void onCodeChanged();
    }
}
