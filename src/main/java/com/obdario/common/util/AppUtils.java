/*
 * Recharge helpers. isNewRechargeEnabled compares the stored normal style with "2", so a missing
 * value read as "" gives false. openRecharge opens the dialog only for a FragmentActivity. The
 * last two methods forward to CommonUtils.
 */
package com.obdario.common.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.obdario.recharge.key.RechargeKeys;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 充值入口：普通充值样式为新样式（"2"）时直接打开充值弹窗。
 */
public class AppUtils {

    private static final String STYLE_NEW_NORMAL = "2";

    public static boolean isNewRechargeEnabled() {
        return STYLE_NEW_NORMAL.equals(PreferenceStore.getInstance().getStringValue(RechargeKeys.KEY_NORMAL_STYLE, ""));
    }

    public static void openRecharge(Activity activity, String hintContent) {
        // A plain Activity, or null, is ignored, because CommonUtils.openRecharge takes a
        // FragmentActivity.
        if (activity instanceof FragmentActivity) {
            CommonUtils.openRecharge((FragmentActivity) activity, hintContent);
        }
    }

    /** 同 CommonUtils.isNullOrZero */
    public static boolean isNullOrZero(String value) {
        return CommonUtils.isNullOrZero(value);
    }

    /** 同 CommonUtils.openReportDialog */
    public static void openReportDialog(com.obdario.common.entity.ReportParamsBean reportParams) {
        CommonUtils.openReportDialog(reportParams);
    }
}
