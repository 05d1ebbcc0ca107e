/*
 * Full-screen dialog activity built entirely from Intent extras. onCreate fills the title, content
 * and button labels. onClick follows ok_url, opens the recharge page, or does neither, and then
 * always finishes. from and okUrl are turned into empty strings at the start, so isRechargeFrom
 * and onClick can use equals and contains without null checks. isRechargeFrom decides three
 * things: the default content, whether cancel shows, and the OK fallback.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 通用提示弹层。extras：title 标题，content 内容，ok_text / cancel_text 按钮文字（没有
 * cancel_text 时只显示确定），ok_url 点确定时跳转的 tag，from 来源。
 * 余额不足类来源（recharge、giftDetail 以及 needcoin 弹层）没有 ok_url 时，确定打开充值页。
 */
public class AlertDialogActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private String from = "";
    private String okUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_control_customize_dialogs2);
        StatusBarUtil.setTransparentStatusBar(this);

        Intent intent = getIntent();
        from = nonNull(intent.getStringExtra("from"));
        okUrl = nonNull(intent.getStringExtra("ok_url"));
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // A recharge-type source with no content shows a fixed low-balance message. For example,
        // from="needcoin_gift" with no content qualifies through the contains check.
        if (TextUtils.isEmpty(content) && isRechargeFrom()) {
            content = "金币余额不足";
        }

        TextView titleText = findViewById(R.id.control_customize_dialog_title);
        // An empty or missing title falls back to the app's default dialog title string.
        titleText.setText(TextUtils.isEmpty(title) ? getString(R.string.common_diao_title_string) : title);

        LinearLayout switchLayout = findViewById(R.id.control_customize_dialog_view_switch);
        // The content view is created in code and appended to the switch container. nonNull keeps
        // its text from being null.
        TextView contentText = new TextView(this);
        contentText.setTextSize(15);
        contentText.setText(nonNull(content));
        switchLayout.addView(contentText);

        TextView okButton = findViewById(R.id.control_customize_dialog_button_ok);
        String okText = intent.getStringExtra("ok_text");
        // Without ok_text, the button keeps the label from the layout.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        findViewById(R.id.control_customize_dialog_button_ok_layout).setOnClickListener(this);

        View cancelLayout = findViewById(R.id.control_customize_dialog_button_cancel_layout);
        TextView cancelButton = findViewById(R.id.control_customize_dialog_button_cancel);
        // Cancel shows when the cancel_text key is present, even with an empty value, or for any
        // recharge source. An empty value keeps the layout's label.
        if (intent.hasExtra("cancel_text") || isRechargeFrom()) {
            String cancelText = intent.getStringExtra("cancel_text");
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }
            cancelLayout.setVisibility(View.VISIBLE);
            cancelLayout.setOnClickListener(this);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        View replyLayout = findViewById(R.id.control_customize_dialog_button_reply_layout);
        // The reply button may be absent from the layout, hence the null check. When present, it
        // is always hidden.
        if (replyLayout != null) {
            replyLayout.setVisibility(View.GONE);
        }
    }

    /** 余额不足类来源 */
    private boolean isRechargeFrom() {
        return "recharge".equals(from) || "giftDetail".equals(from) || from.contains("needcoin");
    }

    @Override
    public void onClick(View v) {
        // ok_url takes priority over the recharge fallback. A cancel click, or any other view,
        // only closes the dialog.
        if (v.getId() == R.id.control_customize_dialog_button_ok_layout) {
            if (!TextUtils.isEmpty(okUrl)) {
                NavigationHelper.handleUrl(okUrl, this);
            } else if (isRechargeFrom()) {
                startActivity(new Intent(this, RechargeCoinsActivity.class));
            }
        }
        // finish runs for every click, including right after navigation or the recharge page has
        // been started.
        finish();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
