/*
 * Builds its screen in code, with a title bar above a RecyclerView that takes the remaining
 * height, and fills the list from setting_item_list in the cached app configuration. One
 * FaceGifHelper is created and started here; it is handed to the list adapter and to each guide
 * dialog that showAnimationDialog opens, and onDestroy stops it. When the configuration, its float
 * item or its list is missing, the list is simply empty.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.AudioSettingAdapter;
import com.obdario.more.view.dialog.ShowAnimationDialog;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频通话设置（obdario://audio_video_setting）：列出配置中的设置项（setting_float_item 的
 * setting_item_list，由 AudioSettingAdapter 显示与处理），点“查看引导”时弹出该项的动画说明。
 */
public class AudioSettingActivity extends BaseActivity {

    private FaceGifHelper faceGifHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("音视频通话设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A height of 0 with weight 1 lets the list fill whatever height the title bar leaves.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        faceGifHelper = new FaceGifHelper(this);
        // The helper is started once here, before the adapter and dialogs receive it, and stopped
        // in onDestroy.
        faceGifHelper.startThread();
        List<AudioSettingItemBean> items = new ArrayList<>();
        // Null-safe chain: a missing configuration yields a null item and an empty list instead of
        // a crash.
        AfterBean.SettingFloatItem floatItem = ApplicationBase.getAfterBean() == null ? null : ApplicationBase.getAfterBean().getSetting_float_item();
        if (floatItem != null && floatItem.getSetting_item_list() != null) {
            // The items are copied into a new list, so the adapter does not hold the
            // configuration's own list object.
            items.addAll(floatItem.getSetting_item_list());
        }
        recyclerView.setAdapter(new AudioSettingAdapter(items, faceGifHelper));
    }

    /** 弹出设置项的引导动画 */
    public void showAnimationDialog(AudioSettingItemBean item) {
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (item == null || isFinishing()) {
            return;
        }
        ShowAnimationDialog dialog = new ShowAnimationDialog(this);
        dialog.bindAnimation(item.getAnimation(), item.getAnimation_title(), item.getTips(), item.getTag(), faceGifHelper);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceGifHelper != null) {
            // The null check covers destruction that happens before onCreate reached the helper's
            // creation.
            faceGifHelper.stopAll();
        }
    }
}
