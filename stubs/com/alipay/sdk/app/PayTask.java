// Stand-in for the Alipay pay SDK, which cannot be had here: no payment is made, so every pay
// call answers "6001" (cancelled by the user) in Alipay's result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + CANCELLED + "};memo={cancelled};result={}";
    }
}
