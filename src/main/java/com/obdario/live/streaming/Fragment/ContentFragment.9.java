package com.obdario.live.streaming.Fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AudioPermissionChecker;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.PermissionTipUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.FrameAnimItem;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.LiveTipsStyleFragment;
import com.obdario.live.view.ZanView;
import com.obdario.nearby.asynctask.FollowUserTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.task.callback.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.ViewCallback {

    private DisplayImageOptions avatarImageOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftImageOptions = null;
    private String anchorUserId        = "";
    private MaskImageView concernImageRight;
    private String avatarUrl="";
    private String targetUserId;
    private String targetNickname;
    private ImageView adBottomImage;

    private RelativeLayout rootLayout;

    private boolean isChatEnabled = false;
    private String messageType;
    private String liveType2 = "";
    public RecordView recordView;

    private int dataCountA = 0;
    public static int openFragmentCount = 0;
    public static int redPacketState = 0;
    private int danmakuCount = 0;
    private View rootView = null;
    private LiveMessageAdapter messageAdapter;
    private RelativeLayout chatLayout2;
    private ViewCountDownTimer dialogAdapter;
    private FrameLayout followFrameLayout;
    private ImageView anchorAvatarView2;
    private GradientRelativelayout gradientLayout;
    private FrameLayout glowFrameLayout;
    private ImageView anchorAvatarView;
    private TextView hintTextView;
    private CommonGiftFrameLayout commonGift;
    private BikeGiftFrameLayout bikeGift;
    private FrameLayout bottomGiftContainer,applyMicContainer;
    private FrameLayout headerFrameLayout;
    private FrameLayout adFrameLayout;
    private ZanView zanView;
    private TextView onlineCountText;
    private ImageView shareImage;
    private ImageView giftImage;
    private ImageView closeImage;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private LivePkContracts.Presenter airDropListener;
    private ImageView avatarView,medalImage;
    private FrameLayout giftFrame;
        private boolean hasAvatar;
        private int chatMessageCount = 0;
    private boolean followed = false;
    private int liveStatus;
    private int pkStatus;
    private int currentTab;
    private long lastClickTime;
    private boolean pkStarted;
    private String roomId;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private FragmentManager fragmentManager;
    private AirDropListDialog airDropDialog;
    private PKDataEntity pkData;
    private HashMap<Integer, Bitmap> bitmapFrames;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> barrageQueue = new ArrayList<>();
    List<ChatMessage> overflowBarrageQueue = new ArrayList<>();
    List<ChatRoomMember> memberList = new ArrayList<>();
    List<LiveGift> animGiftQueue = new ArrayList<>();
    private boolean animating = false;

    private void playNextFrame() {
        // Frames are added only while not followed, and never while the record view is showing.
        // The index does not move while the record view is visible.
        if (!followed) {
            if (recordView.getVisibility() == View.VISIBLE){
                return;
            }
            // The frame index cycles through 0..9, so only keys 0 to 9 of bitmapFrames are ever
            // read. A missing bitmap skips that slot but still moves the index forward.
            if (dataCountA == 10) {
                dataCountA = 0;
            }
            Bitmap mStamp = bitmapFrames.get(dataCountA);
            if(mStamp != null){
                FrameAnimItem item = new FrameAnimItem(mStamp,zanView);
                zanView.addFrame(item);
            }
            dataCountA++;
        }
    }

    private void showAirDropDialog() {
        if (getActivity() == null) {
            return;
        }
        //网络不可用且没有缓存数据时提示网络异常并直接返回
        if (NetworkUtils.isNetworkAvailable() || !StringUtils2.isBlank(CacheManager.getInstance().getCacheValue("KEY_GET_AIRDROP_LIST_DATA"))) {
            closeGiftSendLayer();
            // The dialog is built once and reused. Room id and source are set again on every show,
            // so they follow the current room.
            if (airDropDialog == null) {
                airDropDialog = new AirDropListDialog(getActivity());
                // Submissions are dropped while no presenter is attached.
                airDropDialog.setSubmitListener(bean -> {
                    if (airDropListener != null) {
                        airDropListener.onAirDropRequest(bean);
                    }
                });
            }
            airDropDialog.setRoomId(roomId);
            airDropDialog.setSource("3");
            airDropDialog.show();
        } else {
            ToastUtil.show("网络异常，请检查网络");
        }
    }

    private void loadUserData() {
        // The task result comes back to this fragment through the callback, under request code
        // 111.
        FollowUserTask followUserTask = new FollowUserTask(this, 111);
        followUserTask.executeTask(new String[]{anchorUserId});
    }

    private void showInteractionDialog() {
        if (StringUtils2.isNotEmpty(roomId)) {
            // The dialog needs a room id, both the live and the mic users, and a dialog config. If
            // any is missing, nothing is shown.
            if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && pkData.getIntercation_dialog() != null) {
                DialogButton dialogConfig = pkData.getIntercation_dialog();
                if (dialogConfig == null) {
                    return;
                }
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.setListener(new EventCallback(){
                    @Override
                    public void onEvent(int i, Object o) {

                    }

                    @Override
                    public void onEventWithArgs(int id, Object dialog, Object button, Object args) {
                        // The button handler acts only when the dialog config has exactly two
                        // buttons.
                        if (!ObjectChecks.isNotEmpty(dialogConfig.getButton()) || dialogConfig.getButton().size() != 2) {
                            return;
                        }

                        //按钮事件
                        if (args instanceof DialogButton) {
                            DialogButton result = (DialogButton) args;
                            // The close tag only dismisses the dialog. Any other button sends a PK
                            // invite to the user on the mic, using that user's room and this room.
                            if ("obdario://close".equals(result.getTag())) {
                                dialogHelper.customDialog.dismiss();
                            } else {
                                // The PK data is checked again at click time, because it can
                                // change while the dialog is open.
                                if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && airDropListener != null) {
                                    airDropListener.onPkInvite(pkData.getMicinguser().getUserid(), pkData.getMicinguser().getRoom_id(), roomId);
                                }
                            }
                        }
                    }
                });
                dialogHelper.handleButtonClick(getContext(),5, "",dialogConfig);
            }
        }
    }

    private void adjustPkLayout() {
        // 获取pkView的位置和尺寸
        if (pkView.getVisibility() == View.VISIBLE) {
            if (getActivity() instanceof CapStreamingPKActivity) {
                int h = ((CapStreamingPKActivity) getActivity()).getOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof PlaybackActivity) {
                int h = ((PlaybackActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof LivePlayActivity) {
                int h = ((LivePlayActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            } else if (getActivity() instanceof LiveAnchorActivity) {
                int h = ((LiveAnchorActivity) getActivity()).getPkOutHeight();
                pkView.setPKClickHeight(h);
            }
            // The listener removes itself on its first call, so this measurement runs once per
            // call of this method. Screen positions are only valid after layout, which is why the
            // work waits for a layout pass.
            pkView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                @Override
                public void onGlobalLayout() {
                    pkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    pkView.getLocationOnScreen(location);
                    int pkViewBottom = location[1] + pkView.getHeight();

                    chatLayout2.getLocationOnScreen(location);
                    int chatLayoutTop = location[1];
                    int bottomSpaceHeight = DeviceInfoUtils.getScreenHeight() - chatLayoutTop;

                    // The chat area fills the space between the bottom of the PK view and the top
                    // of the chat layout, minus 60dp. For example, with a screen height of 2000, a
                    // PK bottom of 900 and a chat top of 1700, the bottom space is 300. At density
                    // 3 the result is 2000 - 900 - 300 - 180 = 620 px. A short screen can make
                    // this negative.
                    int h = DeviceInfoUtils.getScreenHeight() - pkViewBottom;
                    h = h - bottomSpaceHeight - DeviceInfoUtils.dpToPx(getContext(), 60.0F);
                    // The chat area always takes three quarters of the real screen width, so 1080
                    // px becomes 810 px.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
                    layoutParams.width = CommonUtils.getRealScreenWidth() * 3 / 4;
                    layoutParams.height = h;
                    gradientLayout.setLayoutParams(layoutParams);
                    messageAdapter.notifyDataSetChanged();

                    // The bottom margins use a height 70dp smaller than the chat area, with
                    // wrap_content width.
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, h - DeviceInfoUtils.dpToPx(getContext(), 70.0F));
                    updateBottomMargins(layoutParams2);
                }
            });
        } else {
            // Without a visible PK view, the chat area keeps a fixed 140dp height. The same params
            // are then passed on for the bottom margins.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradientLayout.getLayoutParams();
            layoutParams.width = CommonUtils.getRealScreenWidth() * 3 / 4;
            layoutParams.height = DeviceInfoUtils.dpToPx(getActivity(), 140.0F);
            gradientLayout.setLayoutParams(layoutParams);
            messageAdapter.notifyDataSetChanged();
            updateBottomMargins(layoutParams);
        }
    }

    /**
     * 更新连线等按钮的显隐
     */
    private void updateConnectVisibility() {
        // Connect controls are changed only outside live type "10", only when the viewer is not
        // the anchor, and only when the current tab is not 1. An empty anchor id counts as not the
        // anchor.
        if (!"10".equals(liveType2) && (StringUtil.isEmpty(anchorUserId) || !anchorUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) && currentTab != 1) {
            // Show_connect "0" hides the connect entry. A null room info or any other value shows
            // it, but applyRoomInfoVisibility runs right after and can override that.
            if (roomInfo == null || !"0".equals(roomInfo.getShow_connect())) {
                anchorAvatarView2.setVisibility(View.VISIBLE);
            } else {
                anchorAvatarView2.setVisibility(View.GONE);
            }
            applyRoomInfoVisibility();
        }
        if (medalImage != null) {
            if (isMoreMenuClicked()) {
                medalImage.setVisibility(View.GONE);
            } else {
                medalImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetFollowState() {
        // Passing true asks playQueuedGift to play the next queued gift once the follow countdown
        // ends.
        playQueuedGift(true);
    }

    /**
     * With no room info, the menu shows and the connect and screen views hide. With room info,
     * each view follows its "1" flag.
     */
    private void applyRoomInfoVisibility() {
        if (roomInfo != null) {
            if ("1".equals(roomInfo.getShow_menu())) {
                if (glowFrameLayout != null) {
                    glowFrameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (glowFrameLayout != null) {
                    glowFrameLayout.setVisibility(View.INVISIBLE);
                }
            }

            if ("1".equals(roomInfo.getShow_connect())) {
                if (anchorAvatarView2 != null) {
                    anchorAvatarView2.setVisibility(View.VISIBLE);
                }
            } else {
                if (anchorAvatarView2 != null) {
                    anchorAvatarView2.setVisibility(View.GONE);
                }
            }

            if ("1".equals(roomInfo.getShow_screen())) {
                if (avatarView != null) {
                    // The screen view becomes visible only on API 21 or newer and outside private
                    // playback. If either check fails, its current visibility is kept.
                    if (Build.VERSION.SDK_INT >= 21 && !isPrivatePlayback()) {
                        avatarView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (avatarView != null) {
                    avatarView.setVisibility(View.GONE);
                }
            }
        } else {
            if (glowFrameLayout != null) {
                glowFrameLayout.setVisibility(View.VISIBLE);
            }
            if (anchorAvatarView2 != null) {
                anchorAvatarView2.setVisibility(View.GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    private RxPermissions permissionRequester;

    private void requestRecordPermission() {
        if (getActivity() == null) {
            return;
        }
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(getActivity());
        }
        // The two permissions are checked as one string joined with "-". If either is missing, the
        // permission screen is opened instead of the runtime request.
        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE-android.permission.RECORD_AUDIO").navigation();
        } else {
            permissionRequester.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>(){
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        // In a player context the mic permission is checked a second time after
                        // the grant, before screen capture is requested.
                        if (LiveActivityRouter.getInstance().isPlayerContext(getActivity())) {
                            if (AudioPermissionChecker.hasMicPermission(getActivity())) {
                                requestScreenCapture();
                            } else {
                                PermissionTipUtil.showRationale(getActivity(), 1,
                                        "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                            }
                        } else {
                            requestScreenCapture();
                        }
                    } else {
                        PermissionTipUtil.showRationale(getActivity(), 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void startStickerFollowTimer() {
        // Any running timer is cancelled first, so only one countdown can call onFinish and reset
        // the follow state.
        if (dialogAdapter != null) {
            dialogAdapter.cancel();
        }
        // The stored preference is read only while no positive count has been set. Once a positive
        // value is set, later calls reuse it.
        if (this.chatMessageCount <= 0) {
            this.chatMessageCount = PrefsStore.getInt("sticker_follow_time", 0);
        }
        // The duration comes from chatMessageCount in seconds, and the timer ticks every 5 s. A
        // value of 30 gives 30000 ms. A value of zero or less, both in the field and in the stored
        // preference, gives 10000 ms.
        dialogAdapter = new ViewCountDownTimer(this.chatMessageCount > 0 ? this.chatMessageCount * 1000 : 10000, 5000);
        dialogAdapter.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTimerTick(final long time) {
            }

            @Override
            public void onFinish() {
                // Finishing after the fragment has lost its activity does nothing. In that case
                // animating stays true and the queued gift is not played.
                if (getActivity() != null) {
                    if (getActivity() instanceof CapStreamingPKActivity) {
                        ((CapStreamingPKActivity) getActivity()).setStatusText("");
                    } else if (getActivity() instanceof CapStreamingActivity) {
                        ((CapStreamingActivity) getActivity()).onLiveNotice("");
                    }
                    animating = false;
                    resetFollowState();
                }
            }
        });
        dialogAdapter.start();
        // The flag is set right after start and cleared in onFinish. It stays true for the whole
        // countdown.
        animating = true;
    }

    /**
     * Each list is checked for null before clearing, so an empty or unset list is skipped.
     */
    private void clearLists() {
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (barrageQueue != null) {
            barrageQueue.clear();
        }
        if (overflowBarrageQueue != null) {
            overflowBarrageQueue.clear();
        }
        if (memberList != null) {
            memberList.clear();
        }
        if (animGiftQueue != null) {
            animGiftQueue.clear();
        }
    }

    private void showEndLiveDialog() {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("亲，你确定要结束直播？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String message) {
                finishLiveRoom(false);
            }

            @Override
            public void cancel() {

            }
        });
        // Exceptions from showing the dialog are ignored, so a host that is missing or already
        // saved shows nothing.
        try {
            liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } catch (Exception ignored) {
        }
    }

    private void removeRedPacketFragment() {
        /**
         * 关闭结束红包页面
         */
        redPacketState = 0;
        Fragment fragment = fragmentManager
                .findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            // Commit allowing state loss lets the removal go through after the activity has saved
            // its state.
            fragmentTransaction.commitAllowingStateLoss();
            adFrameLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setRedPacketVisible(true);
            // openFragmentCount is static and shared across instances. Each removal lowers it by
            // one, so adding and removing must stay paired.
            openFragmentCount -= 1;
            showRedPacket(true);
        }
    }

    private void showFollowTipDialog() {
        LiveTipsStyleFragment fragment = new LiveTipsStyleFragment();
        fragment.setTitle("喜欢主播就关注，下次观看不迷路！");
        fragment.setRightText("关注并退出");
        fragment.setLeftText("不想关注");
        fragment.setUserId(anchorUserId);
        // The avatar comes from room info when it is present and falls back to avatarUrl
        // otherwise.
        fragment.setHeaderUrl(roomInfo != null ? roomInfo.getAvatar() : avatarUrl);
        fragment.setListener(new LiveTipsStyleFragment.OnActionListener() {
            @Override
            public void onConfirm(String message) {
                followUser("1", anchorUserId);
            }

            @Override
            public void cancel() {
                // Choosing not to follow closes the whole activity.
                getActivity().finish();
            }

            @Override
            public void onFinish() {

            }
        });
        fragment.show(getActivity().getSupportFragmentManager().beginTransaction()
                , "LiveTipsStyleFragment");
    }

    /**
     * This is true only when the logged-in user id and userId are both non-empty and equal.
     */
    private boolean isCurrentUser(String userId) {
        return ApplicationBase.getUserInfo() != null && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid()) && StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid());
    }

    private void resetRedPacketFragment() {
        /**
         * 重置红包页面
         */
        redPacketState = 0;
        Fragment fragment = fragmentManager
                .findFragmentByTag("LiveShowRedPacketFragment");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            adFrameLayout.setVisibility(View.GONE);
            isChatEnabled = false;
            setRedPacketVisible(true);
            openFragmentCount -= 1;
            showRedPacket(true);
        }
    }
}
