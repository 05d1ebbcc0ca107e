/*
 * Runs the outcome of an Alipay payment on the given CoinFragment, opening the recharge-success
 * screen for the trade number or logging the result otherwise.
 */
package com.obdario.more.view.fragment;

import android.text.TextUtils;

import com.obdario.common.util.RequestResultUtils;
import com.obdario.pay.alipay.util.AlipayResult;

class PayResultTask implements Runnable {
    final CoinFragment fragment;
    final AlipayResult result;
    final String tradeNo;

    PayResultTask(CoinFragment fragment, AlipayResult result, String tradeNo) {
        this.fragment = fragment;
        this.result = result;
        this.tradeNo = tradeNo;
    }

    @Override
    public void run() {
        // Only a status of exactly "9000" counts as success; TextUtils.equals also treats a null
        // status as a mismatch, so it is just logged.
        if (TextUtils.equals(result.resultStatus, "9000")) {
            fragment.openRechargeSuccess(tradeNo);
        } else {
            RequestResultUtils.logRequestResult(result);
        }
    }
}
