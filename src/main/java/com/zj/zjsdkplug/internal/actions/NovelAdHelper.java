/*
 * Places a novel reader ad into the page, using a FrameLayout and a loaded ad view kept in static
 * fields that every call shares. showNovelAd handles three action modes (remove, hide and show),
 * and posts its view changes to the container's message queue. The first show creates and attaches
 * the container, then posts a request; the load callback stores the view and adds it. Later shows
 * reuse the stored view. Listener callbacks go to the page as events on channel 8.
 */
package com.zj.zjsdkplug.internal.actions;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdkplug.internal.ad3.NovelAdapter;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class NovelAdHelper {
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout container;
    @SuppressLint("StaticFieldLeak")
    private static View adView;


    /**
     * Returns 7 when a remove or hide finds no container to act on, and 0 otherwise; remove and
     * hide work runs later in a posted task.
     */
    public static int showNovelAd(final JsBridge bridge, final ActionParams params) {
        View target;
        Runnable command;
        if (params.remove) {
            // A container that was never attached, or is already detached, makes remove return 7.
            if (container == null || container.getParent() == null)
                return 7;
            // Captured locally because the static field may be replaced before the posted task
            // runs.
            final FrameLayout removed = container;
            target = removed;
            command = new Runnable() {
                public void run() {
                    removed.removeAllViews();
                    if (removed.getParent() != null)
                        ((ViewGroup) removed.getParent()).removeView(removed);
                    // Clears the statics only if no newer show has installed another container
                    // meanwhile; the ad view is dropped with it, so the next show requests a fresh
                    // ad.
                    if (container == removed) {
                        container = null;
                        adView = null;
                    }
                }
            };
        } else if (params.hide) {
            // Hide keeps both the container and the ad view, so the next show only has to make it
            // visible again.
            final FrameLayout hidden = container;
            target = hidden;
            if (target == null)
                return 7;
            command = new Runnable() {
                public void run() {
                    hidden.setVisibility(View.GONE);
                }
            };
        } else {
            // An existing container, for example a hidden one, is only made visible; the size and
            // margins in this call are ignored.
            if (container != null) {
                final FrameLayout shown = container;
                shown.post(new Runnable() {
                    public void run() {
                        shown.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // First show: the action's width, height and left/top margins shape the container,
                // and bridge.reattachView puts it into the page.
                container = new FrameLayout(bridge.activity);
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                        params.width, params.height);
                params1.setMargins(params.leftMargin, params.topMargin, 0, 0);
                container.setLayoutParams(params1);
                bridge.reattachView(container);
                if (adView == null) {
                    // Posted to the container, so the request starts from the container's queue
                    // after this call has returned.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            requestNovelAd(bridge, params.id, params.adId);
                        }
                    });
                } else {
                    container.addView(adView);
                }
            }
            return 0;
        }
        // Both remove and hide return 0 once posted; the outcome of the posted task is not
        // reported back.
        target.post(command);
        return 0;
    }


    /**
     * Creates a NovelAdapter and loads adId. The events sent on channel 8 are code 2 on load, 8 on
     * entering the reader, 9 on quitting it, 11 with the read time as text, and an error result on
     * failure. Click, impression and feed callbacks send nothing.
     */
    private static void requestNovelAd(final JsBridge bridge, String id, String adId) {
        new NovelAdapter(bridge.activity, id, new ZjNovelTraceListener() {
            @Override
            public void onZjAdLoad(View view) {
                bridge.dispatchEvent(8, JsBridge.buildEvent(2));
                // Stored even when no container exists, so a later show can add it without a new
                // request.
                adView = view;
                // A remove that runs before the load completes sets container to null, so the
                // view is only added while a container exists.
                if (container != null)
                    container.addView(view);
            }

            @Override
            public void enterReader(ZjNovelAd.NovelInfo info) {
                bridge.dispatchEvent(8, JsBridge.buildEvent(8));
            }

            @Override
            public void quitReader(ZjNovelAd.NovelInfo info) {
                bridge.dispatchEvent(8, JsBridge.buildEvent(9));
            }

            @Override
            public void onReadTime(long time) {
                bridge.dispatchEvent(8, JsBridge.buildResult(11, 0, String.valueOf(time)));
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                bridge.dispatchEvent(8, JsBridge.buildErrorResult(1, zjAdError));
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onFeedQuit(long time) {

            }

            @Override
            public void onFeedShow(long time) {

            }

            @Override
            public void feedDuration(float v) {

            }
        }).loadAd(adId);
    }

    /**
     * The accessors below read or replace the shared state directly, without touching any view;
     * the setters return the value assigned.
     */
    public static View getAdView() {
        return adView;
    }

    public static View setAdView(View adView) {
        return NovelAdHelper.adView = adView;
    }

    public static FrameLayout getContainer() {
        return container;
    }

    public static FrameLayout setContainer(FrameLayout container) {
        return NovelAdHelper.container = container;
    }

    /**
     * Starts a request without creating a container, so the loaded view is only stored unless a
     * container is already set.
     */
    public static void loadNovel(JsBridge bridge, final String id, final String adId) {
        requestNovelAd(bridge, id, adId);
    }

}
