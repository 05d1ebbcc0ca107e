/*
 * Shows a centred success title, a noble level display and a button that closes the page, all
 * built in code from the launching intent's extras.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.BaseActivity;

/**
 * 购买贵族成功页（支付完成后由支付页打开，extras：KEY_NOBLE_LEVEL 为贵族等级，
 * KEY_ISSELF 为 0 时是给自己买的，1 时是赠送）。
 */
public class BuyNobleSucNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String level = StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_NOBLE_LEVEL"));
        // A missing KEY_ISSELF extra defaults to 0 and counts as a purchase for oneself; any
        // non-zero value, such as 1 or 2, selects the gift title.
        boolean self = getIntent().getIntExtra("KEY_ISSELF", 0) == 0;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(self ? "开通贵族成功" : "赠送贵族成功");
        root.addView(titleView);
        TextView levelView = new TextView(this);
        // The level view's content is set by showNobleIcon from the level string; no text is set
        // on it here.
        CommonUtils.showNobleIcon(this, levelView, level);
        root.addView(levelView);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> finish());
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
