/*
 * Shows a full-screen rewarded video inside the proxied Activity and reports its events to
 * RewardVideoAd2.current, which is told of show, reward, click, error and close. onCreate builds a
 * RewardAdView from the PageParams in the launch Intent, makes this page its listener and starts
 * playback after layout. It also arms an 8-second timer that shows the skip button unless
 * onPrepared cancels it first. Progress callbacks grant the reward once and reveal the skip button
 * once, and the back key closes the page only after the reward. onClose cancels the timer, drops
 * the view and finishes the Activity.
 */
package com.zj.zjsdkplug.internal.activity;

import com.obdario.common.util.StringUtils2;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zj.zjsdkplug.internal.reward2.PageParams;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.rewardview.RewardAdView;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 激励页
 */
public class RewardAdPage extends ActivityProxy implements RewardAdView.AdInteractionListener {

    /**
     * Passed along with the click URL when the ad is clicked.
     */
    public String placementId;

    public RewardAdView adView;
    /**
     * Both flags latch once and are never reset: rewarded keeps notifyReward to a single call and
     * gates the back key, and skipped keeps showSkipButton from repeating.
     */
    public volatile boolean rewarded = false;
    public volatile boolean skipped = false;

    /**
     * Main-looper handler for the preparation timeout; onPrepared clears its messages, and onClose
     * clears them and nulls the handler.
     */
    public Handler timeoutHandler;
    /**
     * Playback position captured in onStarted and applied again 200 ms after onPaused.
     */
    public int savedProgress;


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        this.getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        this.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 适配全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // android 9
            WindowManager.LayoutParams lp = this.getActivity().getWindow().getAttributes();
            // On API 28 and up, content may extend into the display cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getActivity().getWindow().setAttributes(lp);
            // Lets the view lay out behind the system bars while keeping the insets stable.
            this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        Intent intent = this.getActivity().getIntent();

        PageParams pageParams = PageParams.fromIntent(intent);

        // Missing page parameters end the page through onError, which notifies the ad and closes
        // before any view exists.
        if (pageParams == null) {
            this.onError(993006, "sdk resource error... check log");
            return;
        }

        placementId = intent.getStringExtra("");

        // The boolean extra defaults to true when it is absent.
        adView = new RewardAdView(this.getActivity(), intent.getBooleanExtra("", true), pageParams, true);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setInteractionListener(this);
        this.getActivity().setContentView(adView);

        // start runs from the view's message queue, after setContentView has attached the view.
        adView.post(new Runnable() {
            @Override
            public void run() {
                adView.start();
            }
        });

        timeoutHandler = new Handler(Looper.getMainLooper());
        // If onPrepared has not arrived within 8000 ms, showAd reveals the skip button.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, 8000);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(int errorCode, String message) {
        // The error goes to the current ad, if there is one, before closing; onClose then sends a
        // close notification as well.
        RewardVideoAd2 current = RewardVideoAd2.current;
        if (current != null) {
            current.notifyError(errorCode, message);
        }
        this.onClose();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(int currentDuration) {
        if (adView != null) {
            int rewardDuration = adView.getRewardDuration();
            // The reward needs a nonzero reward duration: with rewardDuration 15, progress 14 does
            // nothing and progress 15 rewards once. A rewardDuration of 0 never rewards.
            if (currentDuration >= rewardDuration && rewardDuration != 0 && !rewarded) {
                rewarded = true;
                RewardVideoAd2 current = RewardVideoAd2.current;
                if (current != null) {
                    current.notifyReward();
                }
            }
            // Checked on every tick, but the latch stops repeats; the timeout path in showAd sets
            // skipped as well.
            if (!skipped && currentDuration >= adView.getSkipDuration()) {
                skipped = true;
                adView.showSkipButton();
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepared(int videoSize) {
       if (timeoutHandler != null) {
           try {
               // A null token removes every pending callback, which cancels the timeout posted in
               // onCreate.
               timeoutHandler.removeCallbacksAndMessages(null);
           } catch (Throwable ignore) {
               Logger2.error(ignore);
           }
       }
    }


    /**
     * 返回一个值，指示是否成功处理按下此按键的事件
     *
     * @param keyCode 按下的键位代码
     *
     * @return 是否由此库处理了事件
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        // Back is always consumed; before the reward it does nothing, and after it the page
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rewarded) {
                this.onClose();
            }
            return true;
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideoComplete() {
       // do nothing
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onShow() {
        RewardVideoAd2 current = RewardVideoAd2.current;
        if (current != null) {
            current.notifyShow();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onStarted() {
        this.saveProgress();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPaused() {
        if (adView != null) {
            // The restore runs 200 ms later and does nothing if adView has been cleared by then.
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreProgress();
                }
            }, 200);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdClick() {
        // The click is reported before the URL is opened, even when openClickUrl then ignores it
        // because the URL is rejected or clicks are throttled.
        RewardVideoAd2 current = RewardVideoAd2.current;
        if (current != null) {
            current.notifyClick();
        }
        openClickUrl();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onClose() {
        // Also reached from onError and from a failing showAd. Clearing adView turns the later
        // progress, pause and restore paths into no-ops.
        RewardVideoAd2 current = RewardVideoAd2.current;
        if (current != null) {
            current.notifyClose();
        }
        if (timeoutHandler != null) {
            try {
                timeoutHandler.removeCallbacksAndMessages(null);
            } catch (Throwable ignore) {
                Logger2.error(ignore);
            }
            timeoutHandler = null;
        }
        adView = null;
        this.getActivity().finish();
    }

    public volatile boolean clickEnabled = true;
    /**
     * 打开广告的点击链接
     */
    public final void openClickUrl() {
        // clickEnabled throttles clicks: it is cleared before the launch and set again 500 ms
        // after the launch runs, so taps in between are ignored. URLs of five characters or fewer
        // are rejected and only logged.
        if (clickEnabled) {
            final String clickUrl = this.adView.getClickUrl();
            if (StringUtils2.isNotEmpty(clickUrl) && clickUrl.length() > 5) {
                clickEnabled = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityLauncher.launchNovel(getActivity(), clickUrl, placementId, "", "", "", "", null, false, null);
                        // The no-argument Handler binds to the main looper, because this runnable
                        // runs on that looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RewardAdPage.this.clickEnabled = true;
                            }
                        }, 500);
                    }
                });
            } else {
                Logger2.warn("", "url '" + clickUrl + "' invalid.");
            }
        }
    }



    public final void showAd() {
        // skipped is set first so that a later progress tick does not show the button again.
        skipped = true;
        if (adView != null) {
            try {
                adView.showSkipButton();
            } catch (Throwable ignore) {
                Logger2.error(ignore);
                // If showing the button throws, the page closes instead.
                onClose();
            }
        }
    }

    public final void saveProgress() {
        if (adView != null) {
            savedProgress = adView.getProgress();
        }
    }

    public final void restoreProgress() {
        if (adView != null) {
            adView.setProgress(savedProgress);
        }
    }

}
