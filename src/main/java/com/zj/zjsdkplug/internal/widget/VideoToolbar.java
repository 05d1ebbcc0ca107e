/*
 * A FrameLayout filled by a single TextView that shows a native ad's button text. bindAd and
 * updateStatus write that text, and the video start and stop callbacks hide and show the whole
 * bar. getClickableViews builds a new list on each call that holds only the text view.
 */
package com.zj.zjsdkplug.internal.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * The action button laid over a native video ad (the ad's button text); hidden while the video
 * plays.
 */
public class VideoToolbar extends FrameLayout {
    /**
     * Created once in the constructor and sized MATCH_PARENT both ways, so the text area covers
     * the whole bar.
     */
    private final TextView actionView;

    public VideoToolbar(Activity activity) {
        super(activity);
        actionView = new TextView(activity);
        addView(actionView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(actionView);
        return views;
    }

    public void onVideoStarted() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space while the video
        // plays.
        setVisibility(GONE);
    }

    public void onVideoStopped() {
        setVisibility(VISIBLE);
    }

    /**
     * Only delegates, so binding and a later status refresh do the same thing.
     */
    public void bindAd(NativeUnifiedADData ad) {
        updateStatus(ad);
    }

    public void updateStatus(NativeUnifiedADData ad) {
        // A null ad leaves the previous text in place instead of clearing it.
        if (ad != null) {
            actionView.setText(ad.getButtonText());
        }
    }
}
