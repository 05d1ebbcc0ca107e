/*
 * Shows and hides a gift-selection fragment inside a host activity, and turns events from that
 * fragment and from app broadcasts into gift animations, progress updates and alert dialogs.
 * Callers set the fragment manager, panel view, container, receiver identity and comeFrom through
 * setters before calling showGiftPanel or showCpGiftPanel. Both show methods return silently while
 * the panel view or fragment manager is unset. The fragment reports back through panelCallback,
 * and actionReceiver handles broadcasts between registerActionReceiver and
 * unregisterActionReceiver. The animation view comes from either setAnimView overload or is
 * created lazily by addAnimView inside the container.
 */
package com.obdario.view.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.entity.LiveGift;

/**
 * 礼物面板管理器
 */
public class GiftPanelManager {
    /**
     * Serves as both the fragment tag and the back-stack name, which lets hideGiftPanel find the
     * panel with findFragmentByTag.
     */
    public static final String TAG = "GiftPanelManager";
    private FragmentActivity activity;
    private ViewGroup container;
    private View panelView;
    private FragmentManager fragmentManager;
    private String userId;
    private String userName;
    private String receiverAvatar;
    private String receiverName;
    /**
     * Receiver picked in the panel. Action 20 of panelCallback overwrites it, and so do the show
     * methods whenever userId is set.
     */
    private String targetUserId;
    private String targetUserName;
    private String comeFrom;
    private VideoChatGiftAnimView animView;
    private CircleGiftMultiView multiView;
    private EventCallback listener;
    /**
     * Keeps registerActionReceiver and unregisterActionReceiver from registering or unregistering
     * the receiver twice.
     */
    private boolean registered = false;

    /**
     * Passed to the panel fragment as both its callback and its count listener, and dispatches on
     * integer action codes.
     */
    private EventCallback panelCallback = new EventCallback() {
        @Override
        public void onEvent(int action, Object object) {
            // Action 1008 makes sure an animation view exists and then advances its queue. The
            // view stays null when addAnimView cannot create one.
            if (action == 1008) {
                addAnimView();
                if (animView != null) {
                    animView.playNextGift();
                }
            } else if (action == 1012) {
                // nothing to handle for this action
            } else if (action == 1013) {
                // nothing to handle for this action
            } else if (action == 124) {
                // Action 124 closes the panel only for the string "exit". The instanceof check
                // also rejects null.
                if (object != null && object instanceof String) {
                    if ("exit".equals((String) object)) {
                        hideGiftPanel();
                    }
                }
            }
        }

        @Override
        public void onEventWithArgs(int action, Object object1, Object object2, Object object3) {
            // Action 20 takes a new receiver from the panel. object1 and object2 are cast to
            // String, so they must be strings or null.
            if (action == 20) {
                targetUserId = (String) object1;
                targetUserName = (String) object2;
            } else if (action == 117) {
                showAlert((String) object1);
            } else if (action == 118) {
                ((Integer) object1).intValue();
            } else if (action == 119) {
                // Action 119 opens GiftShopActivity with userId, comeFrom and index 1, then closes
                // the panel. Nothing happens when no activity is set.
                if (activity == null) return;
                Intent intent = new Intent(activity, GiftShopActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("comefrom", comeFrom);
                intent.putExtra("index", 1);
                activity.startActivity(intent);
                hideGiftPanel();
            }
        }
    };
    /**
     * Listens for the five actions added in registerActionReceiver.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.log("action = " + intent.getAction());
            if ("enter_private_live_alert_502".equals(intent.getAction())) {
                // Alert broadcasts are skipped once the activity is finished, because they start a
                // new activity from it.
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }

                Intent alertIntent = new Intent(activity, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_enter_private_live_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                // Both button extras are cast to DialogButton. The ok button supplies the label
                // and, through its tag, the ok_url, while the cancel button supplies only its
                // label.
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                activity.startActivity(alertIntent);
            } else if ("private_live_needcoin_alert_502".equals(intent.getAction())) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }
                Intent alertIntent = new Intent(activity, AlertDialogActivity.class);
                alertIntent.putExtra("from", "newChat_private_live_needcoin_alert_502");
                alertIntent.putExtra("title", "温馨提示");
                alertIntent.putExtra("content", intent.getStringExtra("content"));
                alertIntent.putExtra("ok_text", ((DialogButton) intent.getSerializableExtra("button_ok")).getText());
                alertIntent.putExtra("cancel_text", ((DialogButton) intent.getSerializableExtra("button_cancel")).getText());
                alertIntent.putExtra("ok_url", ((DialogButton) intent.getSerializableExtra("button_ok")).getTag());
                activity.startActivity(alertIntent);
            } else if (BroadcastActions.liveGiftAnimation.equals(intent.getAction())) {
                LiveGift liveGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                if (liveGift != null) {
                    // Stamps this manager's receiver avatar and name onto the gift, passing each
                    // through nullToEmpty.
                    liveGift.setGiftReceiverAvatar(StringUtil.nullToEmpty(receiverAvatar));
                    liveGift.setGiftReceiver(StringUtil.nullToEmpty(receiverName));
                    // Only gifts whose anim_type is non-empty and not "0" are queued, so an
                    // anim_type of "0" is dropped without animating.
                    if (!StringUtils2.isEmptyValue(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                        addAnimView();
                        if (animView != null) {
                            animView.waitingGifts.add(liveGift);
                            animView.playNextGift();
                        }
                    }
                }
            } else if (BroadcastActions.giftLiveSend.equals(intent.getAction())) {
                String giftScene = intent.getStringExtra("giftScene");
                // Sends from the "chat_video" scene are ignored here.
                if ("chat_video".equals(giftScene)) {
                    return;
                }

                try {
                    if (multiView != null) {
                        // Releases the multi view's previous state before it takes the new gift.
                        multiView.release();
                    }
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    if (gift != null) {
                        gift.setComefrom(comeFrom);
                    }

                    if (multiView != null) {
                        // For a blind-box gift the multi view shows a substitute Gift built from
                        // the blind-box id, price and image with gift_type "1". The substitute
                        // keeps the original multi and comefrom values.
                        if (MessageTypeUtils.isBlindBoxGift(gift)) {
                            Gift currentGift = new Gift();
                            currentGift.setId(gift.getBlind_box_id());
                            currentGift.setGift_type("1");
                            currentGift.setPrice(gift.getBlind_box_price());
                            currentGift.setImage(gift.getBlind_box_image());
                            currentGift.setMulti(gift.getMulti());
                            currentGift.setComefrom(gift.getComefrom());
                            multiView.gift = currentGift;
                        } else {
                            multiView.gift = gift;
                        }
                        multiView.loadGiftImage();

                        multiView.multiClickNum = intent.getStringExtra("multiClickNum");
                        multiView.chatType = intent.getIntExtra("indexFrom", 0);
                    }

                    // The listener gets action 100 with the original intent and the gift, which
                    // may be null.
                    if (listener != null) {
                        listener.onEventWithArgs(100, intent, gift, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BroadcastActions.liveGiftLinkAnimation.equals(intent.getAction())) {
                // Progress reaches the multi view only when the small window is enabled or no RTC
                // stream is running. A missing "process" extra counts as 100.
                if (ChatCallVideoManager.isSmallWindowEnabled() || !ChatCallVideoManager.isRtcStreaming()) {
                    int current = intent.getIntExtra("process", 100);
                    if (multiView != null) {
                        multiView.updateGiftProgress(current);
                    }
                }
            }
        }
    };

    public GiftPanelManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public VideoChatGiftAnimView getAnimView() {
        return animView;
    }

    public View getPanelView() {
        return panelView;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    /**
     * Registers nothing when the activity is finished or the receiver is already registered.
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
     */
    public void registerActionReceiver() {
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }

        if (registered) {
            return;
        }

        registered = true;
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);

        intentFilter.addAction("enter_private_live_alert_502");
        intentFilter.addAction("private_live_needcoin_alert_502");

        ContextCompat.registerReceiver(activity, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterActionReceiver() {
        if (!registered) {
            return;
        }

        registered = false;
        // The flag is cleared before unregistering, so a second call returns early.
        activity.unregisterReceiver(actionReceiver);
    }

    public void setView(View panelView) {
        this.panelView = panelView;
    }

    public CircleGiftMultiView getMultiView() {
        return multiView;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public EventCallback getListener() {
        return listener;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * The message is shown only while the activity is alive and resumed, and is dropped otherwise.
     */
    public void showAlert(String content) {
        if (ActivityUtils.isActivityFinished(activity)) return;
        if (activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        CommonUtils.showMessage(activity, content);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * 显示CP礼物面板
     *
     * @param containerViewId
     */
    public void showCpGiftPanel(@IdRes int containerViewId) {
        if (panelView == null) return;

        if (fragmentManager == null) return;

        // Always requests the "cp" fragment, whatever comeFrom holds.
        Fragment fragment = GiftFragmentFactory.getInstance().createFragment("cp");
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment commonFragment = (GiftCommonFragment) fragment;
            // A non-empty userId makes that user the fixed receiver: targetUserId becomes userId
            // and targetUserName is cleared. Otherwise a previously chosen target, if any, is
            // passed on.
            if (StringUtils2.isNotEmptyValue(userId)) {
                commonFragment.setReceiver(getUserId(), getUserName());
                targetUserId = userId;
                targetUserName = "";
            } else {
                if (StringUtils2.isNotEmptyValue(targetUserId)) {
                    commonFragment.setReceiver(targetUserId, targetUserName);
                }
            }

            commonFragment.setCallback(panelCallback);
            // targetUserId doubles as the fragment's room id and category.
            commonFragment.setRoomId(targetUserId);
            commonFragment.setCategory(targetUserId);
            commonFragment.setMultiSendText("");
            commonFragment.setCountListener(panelCallback);
            commonFragment.setComefrom(comeFrom);
        }
        // Adds the fragment under TAG and then pushes the back stack. commitAllowingStateLoss lets
        // the commit go through even after the activity has saved its state. The panel view
        // becomes visible right after the commit is queued.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment, TAG).addToBackStack(TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        panelView.setVisibility(View.VISIBLE);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setMultiView(CircleGiftMultiView multiView) {
        this.multiView = multiView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setAnimView(VideoChatGiftAnimView animView) {
        this.animView = animView;
    }

    /**
     * Plays the gift animations in this container: an animation view filling it is added (or the
     * container itself is used when it is one).
     */
    public void setAnimView(android.widget.FrameLayout container) {
        // A null container, or one that already is a VideoChatGiftAnimView, becomes animView
        // directly, so passing null clears it.
        if (container == null || container instanceof VideoChatGiftAnimView) {
            this.animView = (VideoChatGiftAnimView) container;
            return;
        }
        // Any other container gets a new animation view added to fill it.
        VideoChatGiftAnimView view = new VideoChatGiftAnimView(container.getContext());
        container.addView(view, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        this.animView = view;
    }

    /**
     * 显示礼物面板
     *
     * @param containerViewId
     */
    public void showGiftPanel(@IdRes int containerViewId) {

        if (panelView == null) return;

        if (fragmentManager == null) return;

        // The factory picks the fragment type from comeFrom. A fragment that is not a
        // GiftCommonFragment is still added, but without receiver or callbacks.
        Fragment fragment = GiftFragmentFactory.getInstance().createFragment(comeFrom);
        if (fragment instanceof GiftCommonFragment) {
            GiftCommonFragment commonFragment = (GiftCommonFragment) fragment;
            if (StringUtils2.isNotEmptyValue(userId)) {
                commonFragment.setReceiver(getUserId(), getUserName());
                targetUserId = userId;
                targetUserName = "";
            } else {
                if (StringUtils2.isNotEmptyValue(targetUserId)) {
                    commonFragment.setReceiver(targetUserId, targetUserName);
                }
            }

            commonFragment.setCallback(panelCallback);
            commonFragment.setRoomId(targetUserId);
            commonFragment.setCategory(targetUserId);
            commonFragment.setMultiSendText("");
            commonFragment.setCountListener(panelCallback);
            commonFragment.setComefrom(comeFrom);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment, TAG).addToBackStack(TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        panelView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏礼物面板
     *
     * @return
     */
    public boolean hideGiftPanel() {
        // Returns true when the manager is unconfigured, false when no added fragment carries TAG,
        // and true after removing one.
        if (panelView == null) return true;

        if (fragmentManager == null) return true;

        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null || (fragment != null && !fragment.isAdded())) {
            return false;
        }

        // Removes the fragment, pops the back stack entry and hides the panel view.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        fragmentManager.popBackStack();
        transaction.commitAllowingStateLoss();
        panelView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Creates the animation view on demand. It does nothing if a view already exists, the
     * container is unset or the activity is finished.
     */
    public void addAnimView() {
        if (animView != null) {
            return;
        }

        if (container == null) {
            return;
        }

        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }

        animView = new VideoChatGiftAnimView(activity);
        // Fills the container, using ConstraintLayout parameters.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(animView, params);
        // Gives the view the fragment manager and stops all its animations so it starts idle.
        animView.setmFragmentManager(fragmentManager);
        animView.stopAllAnimations();
    }
}
