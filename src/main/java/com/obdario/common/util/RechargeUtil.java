/*
 * Static pass-throughs from the recharge dialog to CommonUtils; each method hands its arguments
 * over unchanged and returns whatever CommonUtils returns.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.pay.alipay.util.AlipayResult;

/**
 * 充值弹窗用到的支付辅助：充值记录滚动条、充值入口、上次的支付方式、支付宝/微信是否可用、下单结果的处理
 * （实现都在 CommonUtils）。
 */
public class RechargeUtil {

    public static void showPayMarquee(Activity activity, FrameLayout layout, PaylistLunboAsyncTask.PaylistLunboBean bean, int startIndex) {
        CommonUtils.startPayListMarquee(activity, layout, bean, startIndex);
    }

    /** 打开金币充值页 */
    public static void openRechargeEntrance(Activity activity) {
        // An empty string goes in as the second argument of openCoinPage.
        CommonUtils.openCoinPage(activity, "");
    }

    public static void recordPayMode(String payMode) {
        CommonUtils.savePayMode(payMode);
    }

    /** 支付宝未成功（非 9000）的结果 */
    public static void handleAlipayResult(AlipayResult result) {
        CommonUtils.logRequestResult(result);
    }

    /** 收银台支付前检查支付宝，未安装时返回 true（已提示） */
    public static boolean interceptAlipayCounter(Activity activity) {
        // A true result tells the caller to stop the checkout; false lets it go on.
        return CommonUtils.ensureAlipayInstalled(activity);
    }

    /** 收银台支付前检查微信，未安装时返回 true */
    public static boolean interceptWxpayCounter() {
        return CommonUtils.isWeChatMissing();
    }

    /** 下单失败的结果若已由通用弹窗处理，则不再提示 */
    public static boolean isSilentResult(String result) {
        return CommonUtils.handleCommonTagResponse(result);
    }
}
