/*
 * Shows a centred column with a fixed success title, a line naming the credited gold coins and a
 * confirm button that only closes the screen; nothing is sent or stored here.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.obdario.view.BaseActivity;

/**
 * 充值金币成功页（支付完成后由充值页打开，extras：goldcoin 为充值的金币数）。
 */
public class ChargeSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nullToEmpty turns a missing extra into an empty string, so the check below never sees
        // null.
        String goldCoin = StringUtils2.nullToEmpty(getIntent().getStringExtra("goldcoin"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("充值成功");
        root.addView(titleView);
        TextView coinView = new TextView(this);
        // With no amount the line stays blank; goldcoin "500" reads "获得 500 金币".
        coinView.setText(goldCoin.isEmpty() ? "" : "获得 " + goldCoin + " 金币");
        root.addView(coinView);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> finish());
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
