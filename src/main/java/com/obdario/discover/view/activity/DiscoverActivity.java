/*
 * Hosts the discover screen: it sets up the status bar, adds a DiscoverFragment to its container,
 * and plays gift animations received by broadcast over the content. A receiver is registered in
 * onCreate and unregistered in onDestroy. It accepts live-gift broadcasts only while the activity
 * is resumed, fills in the gift receiver's name and avatar from FriendDataManager, and queues the
 * gift on an animation view that is created on first use.
 */
package com.obdario.discover.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.tools.AppTools;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.BaseFragmentActivity;
import com.zq.ms.R;

/**
 * 发现
 */
public class DiscoverActivity extends BaseFragmentActivity{
    /**
     * Set at the end of onCreate and cleared in onDestroy. Because it is static, it shows whatever
     * the last instance to change it set.
     */
    public static boolean isActive = false; // 当前activity是否存活

    private VideoChatGiftAnimView giftAnimView;// 礼物动画
    private ViewGroup giftAnimContainer;
    /**
     * True between onResume and onPause; onStop clears it as well.
     */
    private boolean isResumed; // 是否前台
    private boolean useDefaultStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate so the base class already sees them
        // when it runs.
        initFullStatusBar = false;
        if (useDefaultStatusBar) {
            fitsSystemWindows = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_discover);
        // While the default flag is true only the first branch runs. The other branch makes the
        // bar transparent and grows the tint view by the status bar height.
        if (useDefaultStatusBar) {
            setRootViewFitsSystemWindows(false);
            StatusBarHelper.applyImmersive(this);
        } else {
            StatusBarHelper.setColor(this, com.obdario.R.color.fulltransparent, true);
            setRootViewFitsSystemWindows(false);
            adjustStatusBarHeight();
        }

        enableHardwareAcceleration();

        initView();
        isActive = true;
        // Registered after initView, so giftAnimContainer has already been looked up when the
        // first broadcast arrives.
        registerGiftReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Pairs with registerGiftReceiver. The animation view exists only if a gift has been
        // played.
        unregisterReceiver(giftAnimReceiver);
        if (null != giftAnimView) {
            giftAnimView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully consumed here and handed to AppTools, instead of the default
        // handling that finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppTools.handleExitPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver giftAnimReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                // Gifts that arrive while the activity is paused or stopped are dropped, not
                // queued.
                if (!isResumed) {
                    return;
                }
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (null != liveGift) {
                    // Only gifts whose origin is "tv" are animated here.
                    if (!"tv".equals(liveGift.getComefrom())) {
                        return;
                    }
                    String giftReceiver = liveGift.getGiftReceiverId();
                    // Name and avatar are replaced only when a local user record exists, and null
                    // values become empty strings.
                    MsUserInfoBean userInfo = new FriendDataManager().getUserInfo(giftReceiver);
                    if (userInfo != null) {
                        liveGift.setGiftReceiverAvatar(StringUtils2.nullToEmpty(userInfo.getAvatar()));
                        liveGift.setGiftReceiver(StringUtils2.nullToEmpty(userInfo.getNickname()));
                    }
                    // An empty anim type or "0" means no animation, so such gifts are skipped.
                    if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                        // removeGiftViews returns true once an animation view exists, creating it
                        // if needed. False means there is no container, and the gift is dropped.
                        if (removeGiftViews()) {
                            giftAnimView.waitingGifts.add(liveGift);
                            giftAnimView.playNextGift();
                        }
                    }
                }
            }
        }
    };

    /**
     * On the first call it creates a full-size animation view, adds it to the container and stops
     * any animations. Later calls return true at once.
     */
    private boolean removeGiftViews() {
        if (null != giftAnimView) {
            return true;
        }
        if (null == giftAnimContainer) {
            return false;
        }
        giftAnimView = new VideoChatGiftAnimView(DiscoverActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        giftAnimContainer.addView(giftAnimView, layoutParams);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.stopAllAnimations();
        return true;
    }

    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveGiftAnimation);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver
        // this broadcast to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(giftAnimReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(giftAnimReceiver, filter);
        }
    }

    private void adjustStatusBarHeight() {
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // For example, a tint view 0 px high on a device with a 24 px status bar becomes 24 px
        // when the title bar is enabled and stays 0 otherwise.
        layoutParams.height += getTitleBar().isEnabled() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(layoutParams);
    }

    private void initView() {
        DiscoverFragment fragment = new DiscoverFragment();
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // cost of the add being lost on restore.
        getSupportFragmentManager().beginTransaction().add(com.obdario.R.id.fl_discover_container, fragment).commitAllowingStateLoss();
        giftAnimContainer = findViewById(R.id.video_chat_gift_anim_layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }
}
