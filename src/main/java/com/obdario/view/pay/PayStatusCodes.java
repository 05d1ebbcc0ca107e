/*
 * Integer codes for a payment that succeeded, failed or was cancelled.
 */
package com.obdario.view.pay;

//支付状态返回码
public final class PayStatusCodes {
    public static final int statusSuccess   = 0;
    public static final int statusFailure   = 1;
    public static final int statusCancelled = 2;
}
