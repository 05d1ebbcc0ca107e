/*
 * Hosts a novel-reading task: NovelAdapter loads a reader view into the root FrameLayout, and an
 * optional CountdownView at the bottom tracks progress toward a goal from the ad config.
 * setupNovel, posted from onCreate, reads the app and ad ids and builds the countdown only when a
 * time or page target is set; it then starts the load. onZjAdLoad adds the reader view and
 * attaches the countdown. Reader callbacks feed the countdown, whose finish marks taskDone and
 * updates the result. Back presses and load errors set a close result and finish the page.
 */
package com.zj.zjsdkplug.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdkplug.internal.ad3.NovelAdapter;
import com.zj.zjsdkplug.internal.countdown.CountdownView;
import com.zj.zjsdkplug.internal.model.AdParams;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.util.DisplayUtils;

import java.util.Locale;

public class NovelActivity extends ActivityProxy implements ZjNovelTraceListener {
    public FrameLayout container;
    public boolean taskDone;
    /**
     * Null when neither target is set, and again after onFinished; every use checks for null.
     */
    public CountdownView novelReader;

    public final void addReaderView(View view) {
        if (this.container != null) {
            this.container.addView(view);
            // The countdown is added after the reader view, so the FrameLayout draws it on top.
            attachReader();
        }
    }

    public final void attachReader() {
        if (this.novelReader != null) {
            this.novelReader.setTaskListener(new CountdownView.Listener() { // from class: com.zj.zjsdkplug.internal.activity.NovelActivity.1
                @Override // com.zj.zjsdkplug.internal.countdown.CountdownView.Listener
                public void onFinish() {
                    // Completion only updates the result and the title; the page stays open until
                    // back.
                    NovelActivity.this.taskDone = true;
                    NovelActivity.this.sendCloseResult(0, null);
                    NovelActivity.this.getActivity().setTitle("任务已完成");
                }

                @Override // com.zj.zjsdkplug.internal.countdown.CountdownView.Listener
                public void onStart() {
                }

                @Override // com.zj.zjsdkplug.internal.countdown.CountdownView.Listener
                public void onPause() {
                }

                @Override // com.zj.zjsdkplug.internal.countdown.CountdownView.Listener
                public void onResume() {
                }
            });
            this.novelReader.setAutoPauseEnabled(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The overlay is full width and as tall as its content, 10dp
            // from the sides and 30dp from the bottom.
            params.gravity = Gravity.BOTTOM;
            int padding = DisplayUtils.dp2px(getActivity(), 10.0f);
            params.setMargins(padding, 0, padding, padding * 3);
            this.container.addView(this.novelReader, params);
            // The timer starts as soon as the overlay is added, which happens once the reader view
            // has loaded.
            this.novelReader.startTimer();
        }
    }

    public final void loadNovelAd(String appId, String adId) {
        // This page is the trace listener, so load results come back through onZjAdLoad or
        // onZjAdError.
        NovelAdapter adapterNovel = new NovelAdapter(getActivity(), appId, this);
        adapterNovel.loadAd(adId);
    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        // Only this item id counts as back; it takes the same path as the back key.
        if (item == null || item.getItemId() != 16908332) {
            return false;
        }
        onKeyDown(KeyEvent.KEYCODE_BACK);
        return true;
    }

    public final void sendCloseResult(int code, String msg) {
        Intent i = new Intent();
        i.putExtra("event", "close");
        // With code -2 and an exception name, the message reads like
        // {"code":-2,"msg":"NullPointerException","task":false}.
        i.putExtra("msg", String.format(Locale.getDefault(), "{\"code\":%d,\"msg\":\"%s\",\"task\":%b}", Integer.valueOf(code), msg, Boolean.valueOf(this.taskDone)));
        getActivity().setResult(Activity.RESULT_OK, i);
    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public void onCreate(Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        showActionBar();
        getActivity().setTitle("请按照提示完成任务");
        getActivity().setContentView(this.container);
        try {
            this.container.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    NovelActivity.this.setupNovel();
                }
            });
        } catch (Throwable e) {
            sendCloseResult(-1, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public boolean onKeyDown(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back always closes with code 0, carrying whether the countdown finished.
        sendCloseResult(0, null);
        getActivity().finish();
        return true;
    }

    public final void setupNovel() {
        try {
            Bundle args = getActivity().getIntent().getExtras();
            String appId = args.getString("a");
            String adId = args.getString("b");
            // Reads the type-15 config keyed by the app id; a missing config or an empty slot or
            // source list throws and closes the page with code -2.
            AdParams adParams = ConfigRepository.AdConfigManager.getInstance().getAdConfig(15, appId).second.slots.get(0).sources.get(0).params;
            int time = adParams.getInt("content_time", 0);
            int pn = adParams.getInt("content_page", 0);
            // With both targets at 0, the defaults, no countdown is made and the reader runs
            // without a task.
            if (time > 0 || pn > 0) {
                // Passes the time and page targets; for example, content_time 60 with content_page
                // 0 still creates a countdown.
                this.novelReader = new CountdownView(getActivity(), time, pn, true);
            }
            loadNovelAd(appId, adId);
        } catch (Throwable e) {
            sendCloseResult(-2, e.getClass().getSimpleName());
            getActivity().finish();
        }
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void enterReader(ZjNovelAd.NovelInfo info) {
        if (this.novelReader != null) {
            try {
                // Entering the reader sends event 1 to the countdown; errors are ignored so
                // reading continues.
                this.novelReader.onEvent(1);
            } catch (Throwable th) {
            }
        }
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void quitReader(ZjNovelAd.NovelInfo info) {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void feedDuration(float feedDuration) {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onAdClick() {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onAdImpression() {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onFeedShow(long duration) {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onFeedQuit(long duration) {
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onReadTime(long duration) {
        if (this.novelReader != null) {
            try {
                // Reading time is forwarded as event 2, with the duration boxed as a Long.
                this.novelReader.handleEvent(2, Long.valueOf(duration));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onZjAdLoad(View adView) {
        addReaderView(adView);
    }

    @Override // com.zj.zjsdk.ad.ZjNovelTraceListener
    public void onZjAdError(ZjAdError adError) {
        // SDK code 0 is mapped to -5, as on the other pages.
        sendCloseResult(adError.getErrorCode() == 0 ? -5 : adError.getErrorCode(), adError.getErrorMsg());
        getActivity().finish();
    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public void onFinished() {
        if (this.novelReader != null) {
            try {
                this.novelReader.stopTimer();
                // Cleared so later lifecycle callbacks and reader events skip the countdown.
                this.novelReader = null;
            } catch (Throwable e) {
                ;
            }
        }

    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public void onStarted() {
        if (this.novelReader != null) {
            try {
                this.novelReader.resetToIdle();
            } catch (Throwable e) {
                ;
            }
        }

    }

    @Override // com.zj.zjsdkplug.internal.activity.ActivityProxy
    public void onPaused() {
        if (this.novelReader != null) {
            try {
                this.novelReader.resumeFromIdle();
            } catch (Throwable e) {
                ;
            }
        }

    }
}
