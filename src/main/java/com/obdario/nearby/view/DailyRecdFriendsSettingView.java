/*
 * Inflates the daily recommendation settings layout and looks up its logo, setting text and
 * description views; no methods fill them in. The description view's id comes from com.zq.ms.R
 * rather than the app's own R.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

/**
 * 每日推荐部分 -- 设置view
 */
public class DailyRecdFriendsSettingView extends FrameLayout {

    private TextView settingText, descText;

    private ImageView logoView;

    public DailyRecdFriendsSettingView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        logoView = findViewById(R.id.iv_logo);
        settingText = findViewById(R.id.tv_setting);
        descText = findViewById(com.zq.ms.R.id.tv_desc);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.daily_recommd_friend_setting_view, this);

        initViews();
    }
}
