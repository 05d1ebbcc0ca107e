package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 支付安全：the pay safety screen, a plain screen.
 */
public class SafePayActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title differs from the plain SimpleScreenActivity screen.
        setTitle("支付安全");
    }
}
