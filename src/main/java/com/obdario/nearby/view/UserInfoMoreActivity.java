/*
 * Shows the page of actions on another user's profile, received as the serialized "userinfo"
 * extra. It has a single "举报" row, and tapping it passes a report URL built from that user's id to
 * NavigationHelper.
 */
package com.obdario.nearby.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.router.NavigationHelper;
import com.obdario.user.model.UserInfo;

/**
 * 他人资料页的"更多"页面（服务端 show_userinfo_more_page 为 "1" 时打开）：对该用户的操作入口
 */
public class UserInfoMoreActivity extends Activity {
    private UserInfo userInfo;
    private String comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        comeFrom = getIntent().getStringExtra("comefrom");
        // Without a user there is nothing to act on, so the page closes before any view is built.
        // The return keeps onCreate from reaching the click handler that reads userInfo.
        if (userInfo == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextView reportView = new TextView(this);
        reportView.setText("举报");
        reportView.setPadding(padding, padding, padding, padding);
        // 与资料页标题栏的举报相同
        reportView.setOnClickListener(v -> NavigationHelper.handleUrl("obdario://report?comefrom=user&userid=" + userInfo.getUserid(), this));
        root.addView(reportView);
        setContentView(root);
    }
}
