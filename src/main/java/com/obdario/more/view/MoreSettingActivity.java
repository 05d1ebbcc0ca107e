package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 设置（obdario://settings）：one row per settings screen, each opening it.
 */
public class MoreSettingActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        addEntry("通用设置", CommonSettingActivity.class);
        addEntry("隐私设置", SetPrivacyActivity.class);
        addEntry("声音设置", AudioSettingActivity.class);
        addEntry("收费设置", ChargeSettingActivity.class);
        addEntry("更多设置", InsideMoreSetActivity.class);
    }

    private void addEntry(String name, Class<?> screen) {
        addRow(name).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
