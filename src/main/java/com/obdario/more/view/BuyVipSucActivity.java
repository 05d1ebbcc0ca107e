/*
 * Shows a fixed success title, the purchased VIP's name and a button that closes the page, laid
 * out in code from the intent's vipInfo extra.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.obdario.more.entity.VipInfo;
import com.obdario.view.BaseActivity;

/**
 * 开通 VIP 成功页（支付完成后由支付页打开，extras：vipInfo 为开通的 VIP，formIndex 为入口）。
 */
public class BuyVipSucActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast from a Serializable extra; when the extra is absent the result is null, which the
        // next lines handle by showing an empty name.
        VipInfo vipInfo = (VipInfo) getIntent().getSerializableExtra("vipInfo");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("开通成功");
        root.addView(titleView);
        TextView nameView = new TextView(this);
        // A null vipInfo shows an empty name instead of failing.
        nameView.setText(vipInfo == null ? "" : StringUtils2.nullToEmpty(vipInfo.getName()));
        root.addView(nameView);
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> finish());
        // A vertical LinearLayout's default params would stretch the button to full width;
        // wrap-content keeps it at its text width, centred by the root's gravity.
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
