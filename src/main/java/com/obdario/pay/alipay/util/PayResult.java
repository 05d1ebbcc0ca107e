/*
 * Uses the same parsing as AlipayResult under a different class name.
 */
package com.obdario.pay.alipay.util;

/**
 * 支付宝支付结果（RechargeFragmentDialog 使用的名称），解析同 AlipayResult。
 */
public class PayResult extends AlipayResult {

    public PayResult(String rawResult) {
        super(rawResult);
    }
}
