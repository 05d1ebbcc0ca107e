/*
 * Hosts LiveBeautyConfigFragment in a frame created in code. The class itself only stores
 * beautyModel and beautyEnabled.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obdario.live.Fragment.LiveBeautyConfigFragment;

/**
 * 美颜设置页：承载美颜配置面板（LiveBeautyConfigFragment）。
 * Intent 里的 KEY_TYPE 为进入时的美颜模式；面板切换“原图/美颜”时调用 setBeautyEnabled。
 */
public class BeautySettingActivity extends FragmentActivity {

    private int beautyModel;
    private boolean beautyEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beautyModel = getIntent().getIntExtra("KEY_TYPE", 0);
        FrameLayout container = new FrameLayout(this);
        // A fixed framework id gives the container an id the fragment transaction can target.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // Skipped on recreation because the fragment manager restores the fragment itself. Adding
        // it again would stack a second panel.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new LiveBeautyConfigFragment())
                    .commit();
        }
    }

    /** false 时预览显示原图（不加美颜） */
    public void setBeautyEnabled(boolean enabled) {
        this.beautyEnabled = enabled;
    }
}
