/*
 * Overlays gift animations on whatever screen extends this activity. A receiver registered in
 * onCreate and unregistered in onDestroy listens for the gift broadcast. When the activity is
 * resumed, or one of three other activities holds a live static instance, the gift image is loaded
 * and addGiftView stacks a full-screen animation view over the content with addContentView. Every
 * added view is tracked in giftViews, and onPause removes them all. Each matching broadcast is
 * also passed to onGiftIntent for subclasses, whether or not an animation was shown.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.showAppActivity;
import com.obdario.common.util.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CommonGiftFragmentActivity extends BaseObdaRioActivity {

    private List<View> giftViews = new ArrayList<View>();
    /**
     * True only between onResume and the next onPause or onStop; it decides whether a received
     * gift is shown here.
     */
    private boolean isForeground = false;

    /**
     * 移除所有已添加的礼物动画view
     */
    private void applyAgreementSettings() {
        int index = 0;
        while (index < giftViews.size()) {
            final View giftView = giftViews.get(index++);
            final ViewGroup parent = (ViewGroup) giftView.getParent();
            if (parent != null) {
                // Removals are posted for a later message loop pass while the list is cleared at
                // once, so the views leave tracking immediately and are detached shortly after.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(giftView);
                    }
                });
            }
        }
        giftViews.clear();
    }

    /**
     * 注册礼物动画广播
     */
    private void registerGiftReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.showGiftAnimation);
        registerReceiver(giftReceiver, intentFilter);
    }

    /**
     * 隐藏礼物动画view
     *
     * @param giftView
     */
    private void removeGiftAnimationView(final View giftView) {
        if (giftView != null) {
            // Any view that is not a ChatGiftAnimation is cast to GiftAnimationView, so only those
            // two types may be passed; its callback or listener is cleared first so it can no
            // longer call back into this activity.
            if (giftView instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) giftView).callback = null;
            } else {
                ((GiftAnimationView) giftView).setAnimationListener(null);
            }
            // The view is not taken out of giftViews here; it stays listed until onPause clears
            // the list, where its null parent makes it skipped.
            final ViewGroup parent = (ViewGroup) giftView.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(giftView);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base class's
        // onCreate runs.
        autoInitRootView = false;
        super.onCreate(savedInstanceState);
        registerGiftReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(giftReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        // Leaving the foreground drops every gift overlay, so a gift that was playing is not shown
        // again on return.
        applyAgreementSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * 接收收到礼物通知
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent yields a null action, which fails the equals check below, so nothing
            // happens.
            String act = intent == null ? null : intent.getAction();

            if (BroadcastActions.showGiftAnimation.equals(act)) {
                // The gift is also shown when any of the three listed activities has a non-null
                // static instance, even if this activity is in the background.
                if (isForeground || SystemRedPacketShowActyivity.instance != null || SystemRedPacketShowActivityNew.instance != null || showAppActivity.instance != null) {
                    Logger2.log(TAG, "ACTION_SHOW_GIFT_ANIMATION");
                    showGiftAnimation(intent);
                    // For an ordered broadcast this stops delivery to lower-priority receivers.
                    abortBroadcast();
                }
                // Called for every gift broadcast, shown or not.
                onGiftIntent(intent);
            }
        }
    };
    //礼物数量
    private String giftNumber;

    /**
     * 显示礼物动画
     *
     * @param intent
     */
    private void showGiftAnimation(Intent intent) {
        String url = intent.getStringExtra("gift_image_url");
        // Kept per call and stored in the field just before addGiftView reads it, so a later
        // broadcast does not change this gift's count.
        final String number = intent.getStringExtra("gift_number");
        giftNumber = number;
        // A missing type extra defaults to 1, which counts as VIP; any other value is non-VIP.
        final boolean isVip = intent.getIntExtra("type", 1) == 1;
        if (!StringUtils2.isEmptyValue(url)) {
            // The image is loaded into a throwaway ImageView only to get the bitmap in the
            // listener; an empty URL means no animation at all.
            ImageLoader.getInstance().displayImage(url, new ImageView(CommonGiftFragmentActivity.this), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Logger2.log(TAG, "onLoadingComplete");
                    giftNumber = number;
                    addGiftView(loadedImage, isVip);
                }
            });
        }
    }

    public void addGiftView(Bitmap bitmap, final boolean isVip) {
        // A missing or empty count is treated as a single gift.
        if (TextUtils.isEmpty(giftNumber)) {
            giftNumber = "1";
        }
        // A count that is not an integer makes parseInt throw. Counts of 1 or less, including 0
        // and negatives, use the single ChatGiftAnimation; larger ones, for example "5", build a
        // GiftAnimationView that is given 5 as its count.
        if (Integer.parseInt(giftNumber) <= 1) {
            final ChatGiftAnimation chatGiftAnimation = new ChatGiftAnimation(CommonGiftFragmentActivity.this);
            chatGiftAnimation.setGiftResource(bitmap);
            chatGiftAnimation.callback = new com.obdario.control.task.ProgressListener() {

                @Override
                public void onProgress(int what, Object content) {
                    // Only what == 1 carrying a ChatGiftAnimation triggers removal; other progress
                    // reports are ignored.
                    if (what == 1 && content != null && content instanceof ChatGiftAnimation) {
                        removeGiftAnimationView((ChatGiftAnimation) content);
                    }
                }
            };
            // Posting defers showGift until the view has been attached by the addContentView call
            // below and its queued message is handled.
            chatGiftAnimation.post(new Runnable() {
                @Override
                public void run() {
                    chatGiftAnimation.showGift(isVip);
                }
            });
            giftViews.add(chatGiftAnimation);
            addContentView(chatGiftAnimation, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView animationView = new GiftAnimationView(CommonGiftFragmentActivity.this, bitmap, Integer.parseInt(giftNumber), isVip);
            animationView.setAnimationListener(new GiftAnimationView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(animationView);
                }
            });
            // Started the same deferred way as the single-gift view.
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    animationView.start();
                }
            });
            giftViews.add(animationView);
            addContentView(animationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 每次收到礼物动画广播时回调，供子类处理
     *
     * @param intent
     */
    protected void onGiftIntent(Intent intent) {

    }
}
