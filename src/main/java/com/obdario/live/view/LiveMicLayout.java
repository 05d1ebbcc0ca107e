/*
 * Shows the co-stream picture pane with a close button and a status tip. showConnecting records
 * the target user and role, shows the pane and tip, and hides both video surfaces. updateMicView,
 * called after it, waits 200 ms, hides the tip and shows either the plain TextureView or the
 * container. Callers reach the surfaces and the close button through the getters.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.live.stream.mode.BeautifyMode;

/**
 * 双人视图，主要包含 主播、副播连麦的画面
 */
public class LiveMicLayout extends LinearLayout {

    private TextureView textureView;
    private ImageView closeButton;
    private TextView tipsText;

    private RelativeLayout textureContainer;

    /**
     * Set only by showConnecting. updateMicView reads both fields, so it depends on showConnecting
     * having run first.
     */
    private String userId;
    private boolean isCoHost;


    public LiveMicLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_live_mic, this);
        textureView = findViewById(R.id.mic_texture_view);
        textureContainer = findViewById(R.id.mic_texture_view_contain );
        closeButton = findViewById(R.id.iv_mic_close);
        tipsText = findViewById(R.id.tv_mic_tips);
    }

    public void updateMicView() {
        // Runs 200 ms later on the UI thread. A hide in between does not cancel it, so the child
        // visibilities still change while the pane stays GONE.
        postDelayed(() -> {
            tipsText.setVisibility(GONE);
            // The container is used only when BeautifyMode.isAdvanced accepts the user id and the
            // pane is for the co-host; every other case uses the TextureView.
            if (BeautifyMode.isAdvanced(userId) && isCoHost) {
                textureView.setVisibility(GONE);
                textureContainer.setVisibility(VISIBLE);
            } else {
                textureView.setVisibility(VISIBLE);
                textureContainer.setVisibility(GONE);
            }
        }, 200);
    }

    public void hide() {
        setVisibility(GONE);
        tipsText.setVisibility(GONE);
    }

    public ImageView getIvMicClose() {
        return closeButton;
    }

    public TextureView getMicTextureView() {
        return textureView;
    }

    public RelativeLayout getMicTextureViewContain() {
        return textureContainer;
    }

    public void showConnecting(boolean isCoHost,String targetUserId) {
        userId = targetUserId;
        this.isCoHost = isCoHost;
        setVisibility(VISIBLE);
        tipsText.setVisibility(VISIBLE);
        // The tip names the co-host when isCoHost is true and the host otherwise.
        tipsText.setText(isCoHost ? "正在与副播建立连麦画面..." : "正在与主播建立连麦画面...");
        textureView.setVisibility(GONE);
        textureContainer.setVisibility(GONE);
    }


}
