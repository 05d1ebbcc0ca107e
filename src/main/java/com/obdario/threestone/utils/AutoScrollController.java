/*
 * Drives an auto-scrolling RecyclerView carousel and its tap-to-zoom mode on the main thread.
 * startTicker starts a 32 ms Rx interval that posts SCROLL_WHAT to a ScrollHandler, and each
 * handled message runs onTick, which nudges the list sideways or ends zoom mode. A tap on an item
 * in a ThreeScrollLooperAdapter toggles the scrolling flag: startScroll scales the list up and
 * hides the activity content, and stopScroll reverses both. Set the activity and recycler view
 * before startTicker, because onTick and the animators read those fields, and call release to stop
 * the ticker.
 */
package com.obdario.threestone.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.RxTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.adapter.ThreeScrollLooperAdapter;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.view.ThreeStoneHomeActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoScrollController {
    /**
     * Only its size is read here, so an empty list pauses auto-scroll.
     */
    private List<ListBean>                    items           = new ArrayList<>();
    private ThreeStoneHomeActivity            activity;
    private RecyclerView.Adapter              adapter;
    private View                              view;
    private RecyclerView                      recyclerView;
    /**
     * Set by the touch listener while a finger is down; onTick skips scrolling while it is true.
     */
    private boolean                           touching        = false;
    private boolean                           scrolling       = false;
    /**
     * External switch for the automatic sideways scroll; it does not affect zoom mode.
     */
    private boolean                           enabled         = true;
    private ValueAnimator                     scaleUpAnimator;
    private ValueAnimator                     scaleDownAnimator;
    private ValueAnimator                     translateDownAnimator;
    private ValueAnimator                     translateUpAnimator;
    /**
     * Start of the current 30 s adapter refresh window, reset in startTicker and each time onTick
     * refreshes.
     */
    private long                              lastRefreshTime = 0;
    /**
     * Time of the last startScroll or touch in zoom mode; onTick leaves zoom mode once it is more
     * than 3000 ms old.
     */
    private long                              scrollStartTime = 0;
    private ScrollHandler scrollHandler;
    private Disposable intervalDisposable;
    public static final int                   SCROLL_WHAT     = 100;


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ThreeStoneHomeActivity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    /**
     * Lazily builds the zoom-in pair (scale 1 to 1.6 and translation 0 to 20 dp, each 1000 ms)
     * once and reuses it on later calls.
     */
    public void prepareScaleUpAnimators() {
        if (scaleUpAnimator == null) {
            scaleUpAnimator = new ValueAnimator();
            scaleUpAnimator.setObjectValues(1f, 1.6f);
            scaleUpAnimator.setDuration(1000);
            scaleUpAnimator.addUpdateListener((ValueAnimator animation) -> {
                float va = (float) animation.getAnimatedValue();
                recyclerView.setScaleY(va);
                recyclerView.setScaleX(va);
            });
        }
        if (translateDownAnimator == null) {
            translateDownAnimator = new ValueAnimator();
            translateDownAnimator.setObjectValues(0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 20));
            translateDownAnimator.setDuration(1000);
            translateDownAnimator.addUpdateListener((ValueAnimator animation) -> {
                int va = (int) animation.getAnimatedValue();
                recyclerView.setTranslationY(va);
            });
        }
    }

    /**
     * Must run on a thread with a Looper, since ScrollHandler is created with the no-argument
     * Handler constructor and binds to the calling thread.
     */
    public void startTicker() {
        lastRefreshTime = System.currentTimeMillis();
        scrollHandler = new ScrollHandler();
        // 每32ms发一次滚动消息，已有待处理消息时跳过
        startInterval(32, aLong -> {
            if (scrollHandler != null) {
                if (scrollHandler.hasMessages(SCROLL_WHAT))
                    return;
                scrollHandler.sendEmptyMessage(SCROLL_WHAT);
            }
        });
    }

    public void prepareScaleDownAnimators() {
        if (scaleDownAnimator == null) {
            scaleDownAnimator = new ValueAnimator();
            scaleDownAnimator.setObjectValues(1.6f, 1f);
            scaleDownAnimator.setDuration(1000);
            scaleDownAnimator.addUpdateListener((ValueAnimator animation) -> {
                float va = (float) animation.getAnimatedValue();
                recyclerView.setScaleY(va);
                recyclerView.setScaleX(va);
            });
        }
        if (translateUpAnimator == null) {
            translateUpAnimator = new ValueAnimator();
            translateUpAnimator.setObjectValues(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 20), 0);
            translateUpAnimator.setDuration(1000);
            translateUpAnimator.addUpdateListener((ValueAnimator animation) -> {
                int va = (int) animation.getAnimatedValue();
                recyclerView.setTranslationY(va);
            });
        }
    }

    /**
     * Only the two scale animators are checked; item taps are ignored while this returns true.
     */
    public boolean isAnimating() {
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            return true;
        }
        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears pending scroll messages first so no onTick runs after the interval is disposed.
     */
    public void release() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        if (scaleDownAnimator != null) {
            scaleDownAnimator.cancel();
            scaleDownAnimator = null;
        }
        if (scaleUpAnimator != null) {
            scaleUpAnimator.cancel();
            scaleUpAnimator = null;
        }
        disposeInterval();
    }

    public void startScaleUp() {
        prepareScaleUpAnimators();
        // scaleDownAnimator and translateUpAnimator exist only after a prior startScaleDown, so
        // they may still be null here.
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            scaleDownAnimator.cancel();
        }
        if (translateUpAnimator != null && translateUpAnimator.isRunning()) {
            translateUpAnimator.cancel();
        }
        // A zoom-in already in progress is left to finish rather than restarted from 1.
        if (scaleUpAnimator.isRunning()) {
            return;
        }
        scaleUpAnimator.start();
        translateDownAnimator.start();
    }

    /**
     * Mirror of startScaleUp: cancels any zoom-in mid-way and starts the 1.6-to-1 scale with the
     * 20 dp-to-0 translation.
     */
    public void startScaleDown() {
        prepareScaleDownAnimators();
        if (scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        if (translateDownAnimator.isRunning()) {
            translateDownAnimator.cancel();
        }
        if (scaleDownAnimator.isRunning()) {
            return;
        }
        scaleDownAnimator.start();
        translateUpAnimator.start();
    }

    public void setView(View view) {
        this.view = view;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public List<ListBean> getItems() {
        return items;
    }

    public void setActivity(ThreeStoneHomeActivity activity) {
        this.activity = activity;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(List<ListBean> items) {
        this.items = items;
    }

    /**
     * Only a ThreeScrollLooperAdapter gets the click hook; any other adapter never enters zoom
     * mode through taps.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (this.adapter instanceof ThreeScrollLooperAdapter) {
            ((ThreeScrollLooperAdapter) this.adapter).setItemClick(listBean -> {
                // Taps during a scale animation are dropped so the up and down animations cannot
                // fight.
                if (isAnimating()) {
                } else if (!scrolling) {
                    startScroll(false);
                } else {
                    stopScroll();
                }
            });
        }
    }

    /**
     * The flag is cleared before setContentHidden so the activity is told to show its content
     * again.
     */
    public void stopScroll() {
        scrolling = false;
        scrollStartTime = 0;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.setContentHidden(scrolling);
        }
        startScaleDown();
        if (recyclerView != null && recyclerView instanceof GalleryRecyclerView) {
            ((GalleryRecyclerView) recyclerView).setUseAlpha(false);
        }
        // Rebinding every item lets the adapter redraw cells for the restored, non-zoomed state.
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The early return keeps a second call from resetting scrollStartTime and restarting the zoom
     * animation.
     */
    public void startScroll(boolean useAlpha) {
        if (scrolling) {
            return;
        }
        scrollStartTime = System.currentTimeMillis();
        scrolling = true;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.setContentHidden(scrolling);
        }
        if (recyclerView != null && recyclerView instanceof GalleryRecyclerView) {
            ((GalleryRecyclerView) recyclerView).setUseAlpha(useAlpha);
        }
        startScaleUp();
        notifyAdapter();
    }

    /**
     * Installs the touch and fling listeners, so it must be given a non-null view and be called
     * before ticks arrive.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Returning false lets RecyclerView still handle the drag; in zoom mode each touch event
        // pushes back the 3 s timeout.
        this.recyclerView.setOnTouchListener((View v, MotionEvent m) -> {
            if (scrolling) {
                scrollStartTime = System.currentTimeMillis();
            }
            // Action 1 is ACTION_UP and 3 is ACTION_CANCEL in MotionEvent.
            touching = 3 != m.getAction() && 1 != m.getAction(); // 非抬起/取消即视为仍在触摸
            return false;
        });
        // Because the fling is consumed, a drag stops where the finger lifts and the ticker
        // resumes from there.
        this.recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // 吞掉惯性滑动
                return true;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    class ScrollHandler extends Handler {
        ScrollHandler() {
        }

        /**
         * Ignores any message other than SCROLL_WHAT.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_WHAT) {
                onTick();
            }
        }
    }

    /**
     * With every condition met, each tick moves the list 4 px to the right; at one tick per 32 ms
     * that is at most 4 × 1000 / 32 = 125 px per second, less when ticks are skipped because a
     * message is still pending.
     */
    private void onTick() {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Lifecycle.State state = activity.getLifecycle().getCurrentState();
            if (Lifecycle.State.RESUMED.equals(state)) {
                //当前页面处于运行状态
                if (recyclerView != null && !touching && items.size() > 0 && enabled && !scrolling) {
                    recyclerView.scrollBy(4, 0);
                    // Every tick that scrolls checks the refresh window: with lastRefreshTime 0 s
                    // ago nothing happens, and once more than 30000 ms have passed the adapter and
                    // view are refreshed and the window restarts.
                    if (adapter != null && System.currentTimeMillis() - lastRefreshTime > 30000) {
                        lastRefreshTime = System.currentTimeMillis();
                        adapter.notifyDataSetChanged();
                        if (view != null) {
                            view.invalidate();
                        }
                    }
                }
            }
        }
        // This timeout runs even when the auto-scroll conditions above fail, so zoom mode ends 3 s
        // after the last tap or touch.
        if (scrolling && System.currentTimeMillis() - scrollStartTime > 3000) {
            stopScroll();
        }
    }

    /**
     * 按固定间隔在主线程回调，仅在页面处于 RESUMED 时触发
     *
     * @param period   long
     * @param tickerListener TickerListener
     */
    private void startInterval(long period, RxTimer.TickListener tickerListener) {
        // Emits on a computation thread and is moved to the main thread, so the listener may touch
        // views and the handler directly.
        Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so disposeInterval and release can cancel the subscription later.
                        intervalDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long tick) {
                        if (tickerListener != null && !(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            Lifecycle.State state = activity.getLifecycle().getCurrentState();
                            if (Lifecycle.State.RESUMED.equals(state)) {
                                //当前页面处于运行状态
                                tickerListener.onTick(tick);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // After an error the interval stops for good; only a new startTicker
                        // starts it again.
                        disposeInterval();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void disposeInterval() {
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
        }
    }
}
