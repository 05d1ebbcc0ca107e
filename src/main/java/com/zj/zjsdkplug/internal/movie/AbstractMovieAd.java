/*
 * Loads one movie ad through a subclass and renders it inside a host ViewGroup. It also turns the
 * dispatcher's numbered events into calls on the app's interaction listener. Each outer instance
 * holds the load callback and slot settings, and loadAd reports results through that callback.
 * MovieAdView copies the placement, slot and sound flag when it is constructed. The expected order
 * is: construct the view, call setInteractionListener to fix skipTime, then have show build the
 * layout and start the countdown. A close or error event, or onDestroy, calls release, which
 * clears the listener, the views and the timer so that later calls do nothing.
 */
package com.zj.zjsdkplug.internal.movie;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.common.CountDownTimer2;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.core.AdLoader;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 视频广告基类
 *
 * <br>ClassName:   {@link AbstractMovieAd}
 *
 */
public abstract class AbstractMovieAd implements AdLoader<ZJMovieAd> {

    /**
     * Subclasses report load results through callback. MovieAdView reads placementId, adSlot and
     * soundEnabled from this object once, in its constructor.
     */
    public LoadListener<ZJMovieAd> callback;
    public String placementId;
    public AdSlot2 adSlot;
    public final boolean soundEnabled;

    public AbstractMovieAd(LoadListener<ZJMovieAd> callback, String placementId, AdSlot2 adSlot, boolean soundEnabled) {
        this.callback = callback;
        this.placementId = placementId;
        this.adSlot = adSlot;
        this.soundEnabled = soundEnabled;
    }

    @Override
    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    /**
     * Base for the object handed to the app. Subclasses fill the layout built here and forward
     * their SDK callbacks to skip, close, notifyExposed, onAdClick and notifyError. All of those
     * go through session, and session calls back into onEvent.
     */
    public abstract static class MovieAdView extends ZJMovieAd implements AdEventDispatcher.AdEventListener {

        public TextView skipButton;
        public ImageView coverImage;
        public ZJNativeAdContainer nativeContainer;
        public FrameLayout container;
        public int skipTime;
        /**
         * Set to null by release. Every method that forwards to it checks for null first, so calls
         * made after release do nothing.
         */
        public AdEventDispatcher session;
        public final boolean soundEnabled;
        /**
         * Created on each startCountdown call. release cancels it and clears the field.
         */
        public CountDownTimer2 timer;
        public ZJMovieInteractionListener interactionListener;

        public MovieAdView(AbstractMovieAd movieAd) {
            // Passes this object as the dispatcher's listener, so the dispatcher's events arrive
            // in onEvent. skipTime stays 0 until setInteractionListener computes it.
            this.session = new AdEventDispatcher(7, movieAd.placementId, movieAd.adSlot, this);
            this.skipTime = 0;
            this.soundEnabled = movieAd.soundEnabled;
        }

        @Override
        public void onEvent(int eventId, Object extra) {
            // The show, click and completed cases return directly, so the view stays alive. Close
            // and error break out of the switch and fall through to release. When no listener is
            // set, every case returns early and nothing is released.
            switch (eventId) {
                // 展示
                case 4:
                    if (interactionListener == null) {
                        return;
                    }
                    interactionListener.onMovieAdShow();
                    return;

                // 点击
                case 5:
                    if (interactionListener == null) {
                        return;
                    }
                    interactionListener.onMovieAdClick();
                    return;

                // 关闭
                case 9:
                    if (interactionListener == null) {
                        return;
                    }
                    interactionListener.onMovieAdClose();
                    break;

                // 播放完成
                case 8:
                    if (interactionListener == null) {
                        return;
                    }
                    interactionListener.onMovieAdCompleted();
                    return;

                // 出错
                case 2:
                    if (interactionListener == null) {
                        return;
                    }
                    // Fallback code for when extra is not a usable ZjAdError. For example, if
                    // extra is null the cast succeeds, getErrorCode throws a NullPointerException,
                    // and the listener receives 993001 with the message "NullPointerException".
                    int errorCode = 993001;
                    String errorMsg = null;
                    try {
                        ZjAdError error = (ZjAdError) extra;
                        errorCode = error.getErrorCode();
                        errorMsg = error.getErrorMsg();
                    } catch (Throwable throwable) {
                        errorMsg = throwable.getClass().getSimpleName();
                    }
                    interactionListener.onMovieAdRenderFailed(errorCode, errorMsg);
                    break;

                default:
                    return;
            }
            // 关闭或出错后释放资源
            release();
        }

        /**
         * Routes errors through session, not straight to the listener. Once release has run, the
         * error is dropped.
         */
        public void notifyError(int errorCode, @NonNull String errorMsg) {
            if(session != null) {
                session.onError(errorCode, errorMsg);
            }
        }

        /**
         * Builds container → nativeContainer (black) → coverImage, with the skip button as a
         * second child of container. Both the cover image and the skip button start hidden.
         * Subclasses add their media into nativeContainer afterwards, so this must run first in
         * show.
         */
        public void buildLayout(final Context context, ViewGroup parent) {
            this.container = new FrameLayout(context);

            this.nativeContainer = new ZJNativeAdContainer(context);
            // 本身是黑色背景
            this.nativeContainer.setBackgroundColor(Color.BLACK);

            this.coverImage = new ImageView(context);
            this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.coverImage.setVisibility(View.GONE);
            this.nativeContainer.addView(this.coverImage);
            this.container.addView(this.nativeContainer);

            int padding = DisplayUtils.dp2px(context, 16.0F);
            int skipWidth = DisplayUtils.dp2px(context, 50.0F);
            // The button is 50dp wide and sits in the top-end corner. Only horizontal gravity is
            // set, so FrameLayout places it at the top, with a 16dp margin on each side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(skipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.setMargins(padding, padding, padding, padding);
            this.skipButton = new TextView(context);
            this.skipButton.setLayoutParams(params);
            this.skipButton.setSingleLine(true);
            this.skipButton.setGravity(Gravity.CENTER);
            this.skipButton.setTextColor(Color.WHITE);
            this.skipButton.setVisibility(View.GONE);
            this.skipButton.setTextSize(14);
            this.skipButton.setBackgroundResource(R.drawable.zj_background_circle);
            // Added after nativeContainer so that it draws above the ad media.
            this.container.addView(this.skipButton);

            // Clears the host first, so anything the parent held before is replaced by this
            // layout.
            parent.removeAllViews();
            parent.addView(this.container);
        }

        /**
         * Shows the skip button and counts down skipTime seconds. skipVideoFinished decides what
         * timeout does. When true (video ads), timeout only turns the button into a skip control.
         * When false, timeout closes the ad. Any exception while setting up is only logged.
         */
        public void startCountdown(final boolean skipVideoFinished) {
            try {
                if (this.skipButton != null) {
                    this.skipButton.setVisibility(View.VISIBLE);
                }
                // Total length is skipTime × 1000 ms, ticking once per second. For example,
                // skipTime 5 gives 5000 ms and about five ticks.
                this.timer = new CountDownTimer2(this.skipTime * 1000L, 1000L, new CountDownTimer2.CountDownListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onTimeout() {
                        if (MovieAdView.this.skipButton != null) {
                            // Changes to the button's text and click listener are posted to its UI
                            // thread. The null check is repeated inside the Runnable because
                            // release may clear the field before the post runs.
                            MovieAdView.this.skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (MovieAdView.this.skipButton != null) {
                                        MovieAdView.this.skipButton.setText("跳过");
                                        MovieAdView.this.skipButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MovieAdView.this.skip();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        // For non-video ads the timeout itself closes the ad, which calls
                        // session.onComplete.
                        if( !skipVideoFinished ) {
                            MovieAdView.this.close();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (MovieAdView.this.skipButton == null) {
                            return;
                        }
                        try {
                            // 剩余时间
                            final String time = millisUntilFinished / 1000 + "S";
                            MovieAdView.this.skipButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (MovieAdView.this.skipButton != null) {
                                        MovieAdView.this.skipButton.setText(time);
                                    }
                                }
                            });

                            // onTimeout调不下来，手动检查剩余时间
                            if (!skipVideoFinished && millisUntilFinished < 1000L) {
                                // The shortcut fires only for a positive remainder under one
                                // second, such as 400 ms. A tick that reports exactly 0 is left to
                                // the timer's own timeout.
                                if (millisUntilFinished > 0) {
                                    // Cancelled so the timer's own timeout does not close a second time.
                                    MovieAdView.this.timer.cancel();
                                    // This calls the listener's own onTimeout, so the button
                                    // becomes "跳过" and the ad closes, just as on a normal timeout.
                                    onTimeout();
                                }
                            }
                        } catch (Throwable t) {
                            Logger2.trace(t);
                        }
                    }
                });
                this.timer.start();
            } catch (Throwable t) {
                Logger2.trace(t);
            }
        }

        /**
         * The result is passed to the listener's getSkipTime in setInteractionListener. Both
         * subclasses return 0 for ads that are not video.
         */
        public abstract int getDuration();

        /**
         * Reports straight to AdReporter using the slot of the current session. It does not go
         * through onEvent, so the interaction listener is not told.
         */
        public void reportError(int errorCode, @NonNull String errorMsg) {
            if(session != null) {
                AdReporter.report(session.adSlot,AdReporter.EVENT_ERROR, errorCode, errorMsg);
            }
        }

        /**
         * Returns the slot's isDownloadAd flag from session. After release it returns false.
         * Subclasses use it to choose download-style handling.
         */
        public boolean isAdAvailable() {
            if(session != null) {
                return session.adSlot.extra.isDownloadAd();
            }
            return false;
        }

        /**
         * skip, close, notifyExposed and onAdClick each forward one event to session. None of them
         * has any effect once release has cleared it.
         */
        public void skip() {
            if(session != null) {
                session.onSkip();
            }
        }

        public void close() {
            if(session != null) {
                session.onComplete();
            }
        }

        public void notifyExposed() {
            if(session != null) {
                session.onExposed();
            }
        }

        public void onAdClick() {
            if(session != null) {
                session.onClick();
            }
        }

        /**
         * The app's destroy call takes the same cleanup path as a close or error event.
         */
        @Override
        public void onDestroy() {
            release();
        }

        @Override
        public void setInteractionListener(@NonNull ZJMovieInteractionListener interactionListener) {
            this.interactionListener = interactionListener;
            this.skipTime = interactionListener.getSkipTime(getDuration());
        }

        /**
         * Clears session and the listener first, so callbacks arriving during or after cleanup do
         * nothing. Each view step is null-checked and its exceptions are swallowed, so one failure
         * cannot skip the rest, and a second call changes nothing.
         */
        private void release() {
            this.session = null;
            this.interactionListener = null;

            if (this.skipButton != null) {
                try {
                    this.skipButton.setOnClickListener(null);
                } catch (Throwable ignore) {
                }
                this.skipButton = null;
            }

            this.coverImage = null;
            if (this.nativeContainer != null) {
                try {
                    this.nativeContainer.removeAllViews();
                } catch (Throwable ignore) {
                }
                this.nativeContainer = null;
            }
            if (this.container != null) {
                try {
                    this.container.removeAllViews();
                } catch (Throwable ignore) {
                }
                this.container = null;
            }

            if (this.timer != null) {
                try {
                    this.timer.cancel();
                } catch (Throwable ignore) {
                }
                this.timer = null;
            }
        }
    }
}
