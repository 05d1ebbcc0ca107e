/*
 * Plays one video chosen from the picker's list and lets the user confirm it. onCreate reads the
 * selectList and position extras to find the LocalMedia path. It then builds a full-screen
 * VideoView with a select label in the bottom-end corner and starts playback once the player is
 * prepared. Pressing the label returns the path only when one was found, and then always finishes.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 选视频时的播放预览：播放 selectList 中 position 处的视频；点"选择"把它的路径（video_path）
 * 以 RESULT_OK 交回选图页，返回键则不选。
 */
@Route(path = "/app/PlaySelectVideoActivity")
public class PlaySelectVideoActivity extends Activity {

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = null;
        Object list = getIntent().getSerializableExtra("selectList");
        int position = getIntent().getIntExtra("position", 0);
        // The type and bounds checks mean a missing extra, a value that is not a list, or a
        // position outside 0..size-1 leaves videoPath null instead of throwing.
        if (list instanceof List && position >= 0 && position < ((List<?>) list).size()) {
            Object item = ((List<?>) list).get(position);
            if (item instanceof LocalMedia) {
                videoPath = ((LocalMedia) item).getPath();
            }
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView select = new TextView(this);
        select.setText("选择");
        select.setTextColor(Color.WHITE);
        select.setPadding(48, 32, 48, 32);
        root.addView(select, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        select.setOnClickListener(v -> {
            if (videoPath != null) {
                // With no path no result is set, so the caller receives the default canceled
                // result.
                setResult(RESULT_OK, new Intent().putExtra("video_path", videoPath));
            }
            finish();
        });
        // Without a path the VideoView stays empty, and only the select label does anything.
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.setOnPreparedListener(mp -> videoView.start());
        }
    }
}
