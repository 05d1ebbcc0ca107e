package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.data.UserInfoCache;
import com.obdario.R;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketDetailNewFragment;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragmentNew;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.asynctask.LiveErrnoCheckTask;
import com.obdario.live.asynctask.LiveRoomStatusTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalLiveLightedDialog;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.view.dialog.PKNotAcceptSettingDialog;
import com.obdario.live.state.LivePkState;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.record.db.LiveRecordDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Live-room overlay fragment that drives the red packet pages, PK views, ad slots, marquee and
 * room dialogs, and receives task results and countdown callbacks.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener,
        ResultListener2,
        ViewCountDownTimer.TickListener,
        AscTaskCallback,
        RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {

    /**
     * Static, so the count is shared by every instance. Each red packet page added to the back
     * stack raises it by one, and dismissGiftPk lowers it only when it removes a visible gift PK
     * page.
     */
    public static int openFragmentCount;
    public static int redPacketState = 0;
    private int userCount;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private FrameLayout redPacketSendLayout;
    private RelativeLayout giftContainer;
    private String anchorId;
    public boolean pkInviting;
    private FragmentManager mFragmentManager;
    private ImageView audienceIcon;
    private LiveUserListAdapter chatAdapter;
    private CustomRelativeLayout customLayout;
    /**
     * 倒计时辅助类
     */
    private ViewCountDownTimer countDownHelper;
    private FrameLayout adFrameLayout;
    private FrameLayout followFrameLayout;
    /**
     * 跑马灯
     */
    private FrameLayout marqueeContainer;
    private FrameLayout redPacketRecordLayout;
    private GiftLongPressView giftLongPressView;
    private View anchorView;
    private RelativeLayout rootLayout;
    private ImageView iconImage;
    private ImageView maskImage;
    private LinearLayout bottomBar;
    Micinguser micingUser;
    private FrameLayout videoLayout;
    private PKDataEntity pkData;
    private ImageView coverImage;
    private RelativeLayout chatLayout2;
    private EnterFrameLayout enterFrame;
    private RelativeLayout announcementRelativeLayout;
    private String roomId;
    private EnterFrameLayout3 enterEffectLayout;
    private ImageView menuImage;
    private LiveAsViewContainer firstAdContainer;
    private ImageView borderImage;
    private RelativeLayout bottomPanel;
    private LiveAsViewContainer secondAdContainer;
    private LiveAsViewContainer thirdAdContainer;
    private BaseGiftFramelayout giftAnimLayout;
    private RelativeLayout bottomLayout2;
    private GradientRelativelayout gradientLayout;
    private LiveAsViewContainer fourthAdContainer;
    private TextView titleText;
    private LiveAsViewContainer fifthAdContainer;
    private PKNotAcceptSettingDialog notAcceptDialog;
    private FrameLayout conferenceContainer;
    private TextView countText;
    private InvitePkBottomDialog invitePkDialog;
    private RelativeLayout roomInfoLayout;
    private FrameLayout playerContainer;
    private DisplayImageOptions displayOptions = null;
    private DisplayImageOptions avatarOptions = null;
    private String pkInviterId = "";
    private String anchorUserId2 = "";
    public int chatType = 0;
    private String giftCode = null;
    private int giftMode = 0;
    private LiveRedPacket currentRedPacket = null;
    private int liveStyle = 0;
    /**
     * 8 is View.GONE, so every ad slot starts out hidden. These saved values are what
     * updateAdContainers puts back when it is called with a mode other than 1.
     */
    private int thirdAdVisibility = 8;
    private int firstAdVisibility = 8;
    private int secondAdVisibility = 8;
    private int fourthAdVisibility = 8;
    private int fifthAdVisibility = 8;

    /**
     * 红包view操作
     *
     * @param type
     */
    private void updateRedPacketPage(int type) {
        // type picks the red packet page: 0 countdown, 1 panel, 2 show, 3 send, 4 detail, 5
        // record, 6 result. Any other value does nothing.
        switch (type) {
            case 0://红包倒计时
                ContentFragment.redPacketState = 1;
                updateRedPacketView(0);
                mFragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveRedPacketTimerFragment = new LiveRedPacketTimerFragment();
                liveRedPacketTimerFragment.setCallback(redPacketCallback);
                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", currentRedPacket);
                liveRedPacketTimerFragment.setArguments(bundle);
                setLiveOverlayVisible(false);
                break;

            case 1://红包面板
                mFragmentManager.beginTransaction();
                updateRedPacketView(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putString("liveRoomId", roomId);
                bundle5.putInt("from", 0);
                liveRedPacketFragment.setArguments(bundle5);
                liveRedPacketFragment.setCallback(redPacketCallback);
                setLiveOverlayVisible(false);
                break;
            case 2:
                FragmentTransaction fragmentTransaction3 = mFragmentManager.beginTransaction();
                updateRedPacketView(1);
                // The same LivePkState flag decides the fragment class here and in cases 4 and 6,
                // so the show, detail and result pages always come from the same family.
                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketShowFragmentNew liveRedPacketShowFragment = new LiveRedPacketShowFragmentNew();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("redPacket", currentRedPacket);
                    bundle3.putSerializable("roomid", roomId);
                    liveRedPacketShowFragment.setArguments(bundle3);
                    // Both branches use the tag "LiveShowRedPacketFragment". Case 6 looks up that
                    // tag to remove the earlier page before adding the result page.
                    fragmentTransaction3.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").
                            addToBackStack("LiveShowRedPacketFragment");

                } else {
                    LiveRedPacketShowFragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("redPacket", currentRedPacket);
                    bundle3.putSerializable("roomid", roomId);
                    liveRedPacketShowFragment.setArguments(bundle3);
                    fragmentTransaction3.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment").
                            addToBackStack("LiveShowRedPacketFragment");
                }

                // commitAllowingStateLoss does not throw when it runs after the activity has saved
                // its state. In that case the added page can be lost if the activity is recreated.
                fragmentTransaction3.commitAllowingStateLoss();
                adFrameLayout.setVisibility(View.VISIBLE);

                setLiveOverlayVisible(false);
                // This count goes up only in cases that add a page to the back stack.
                openFragmentCount++;
                break;
            case 3:
                FragmentTransaction fragmentTransaction2 = mFragmentManager.beginTransaction();
                LiveRedPacketSendFragment liveRedPacketSendFragment = new LiveRedPacketSendFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("liveRoomId", roomId);
                bundle2.putSerializable("liveRoomInfo", roomInfo);
                bundle2.putInt("userNum", userCount);
                // The send page gets the same style flag that cases 2, 4 and 6 use to choose their
                // fragment class.
                bundle2.putString("KEY_SEND_RED_PACKET_STYLE", LivePkState.getInstance().getLiveRedPacket());
                bundle2.putString("putpackets_comefrom", "live");
                liveRedPacketSendFragment.setArguments(bundle2);
                fragmentTransaction2.add(R.id.fl_live_redpacket_send, liveRedPacketSendFragment, "LiveSendRedPacketFragment")
                        .addToBackStack("LiveSendRedPacketFragment");
                fragmentTransaction2.commitAllowingStateLoss();
                redPacketSendLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            case 4:
                FragmentTransaction fragmentTransaction4 = mFragmentManager.beginTransaction();

                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketDetailNewFragment liveRedPacketDetailFragment = new LiveRedPacketDetailNewFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("redPacket", currentRedPacket);
                    liveRedPacketDetailFragment.setArguments(bundle4);
                    fragmentTransaction4.add(R.id.fl_live_redpacket_detail, liveRedPacketDetailFragment, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                } else {
                    LiveRedPacketDetail liveRedPacketDetail = new LiveRedPacketDetail();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("redPacket", currentRedPacket);
                    liveRedPacketDetail.setArguments(bundle4);
                    fragmentTransaction4.add(R.id.fl_live_redpacket_detail, liveRedPacketDetail, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                }

                fragmentTransaction4.commitAllowingStateLoss();
                followFrameLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;

                break;
            case 5:
                FragmentTransaction fragmentTransaction6 = mFragmentManager.beginTransaction();
                LiveRedPacketRecord liveRedPacketRecord = new LiveRedPacketRecord();
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable("roomid", roomId);
                liveRedPacketRecord.setArguments(bundle6);
                fragmentTransaction6.add(R.id.fl_live_redpacket_record, liveRedPacketRecord, "fl_live_redpacket_record")
                        .addToBackStack("fl_live_redpacket_record");
                fragmentTransaction6.commitAllowingStateLoss();
                redPacketRecordLayout.setVisibility(View.VISIBLE);
                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            case 6://计算结果
                FragmentTransaction fragmentTransaction7 = mFragmentManager.beginTransaction();
                updateRedPacketView(1);
                // The earlier show page is removed in the same transaction that adds the result
                // page. This leaves one "LiveShowRedPacketFragment" in the container, not two
                // pages under the same tag.
                Fragment fragment2 = mFragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (fragment2 != null) {
                    fragmentTransaction7.remove(fragment2);
                }
                if ("1".equals(LivePkState.getInstance().getLiveRedPacket())) {
                    LiveRedPacketShowFragmentNew liveRedPacketShowFragment = new LiveRedPacketShowFragmentNew();
                    Bundle bundle7 = new Bundle();
                    bundle7.putSerializable("redPacket", currentRedPacket);
                    bundle7.putSerializable("roomid", roomId);
                    // showindex 1 and giftMode under "shareReslut" are the only arguments that set
                    // this page apart from the plain show page in case 2.
                    bundle7.putInt("showindex", 1);
                    bundle7.putInt("shareReslut", giftMode);
                    liveRedPacketShowFragment.setArguments(bundle7);
                    fragmentTransaction7.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                } else {
                    LiveRedPacketShowFragment liveRedPacketShowFragment = new LiveRedPacketShowFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putSerializable("redPacket", currentRedPacket);
                    bundle7.putSerializable("roomid", roomId);
                    bundle7.putInt("showindex", 1);
                    bundle7.putInt("shareReslut", giftMode);
                    liveRedPacketShowFragment.setArguments(bundle7);
                    fragmentTransaction7.add(R.id.fl_live_redpacket_show, liveRedPacketShowFragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                }

                fragmentTransaction7.commitAllowingStateLoss();
                adFrameLayout.setVisibility(View.VISIBLE);

                setLiveOverlayVisible(false);
                openFragmentCount++;
                break;
            default:
                break;

        }
    }

    /**
     * Builds a new single-line marquee view and puts it in place of anything already in
     * marqueeContainer. Nothing happens when the fragment is detached.
     */
    public void showMarquee(String jsonData) {
        if (getActivity() != null) {
            final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
            marqueeTextView.setPadding(DisplayUtil.dp2px(getActivity(), 10.0F), DisplayUtil.dp2px(getActivity(), 3.0F),
                    DisplayUtil.dp2px(getActivity(), 10.0F), DisplayUtil.dp2px(getActivity(), 3.0F));
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeTextView.setSingleLine(true);
            // 设置允许滚动的次数
            marqueeTextView.setMarqueeRepeatLimit(3);
            marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTextView.setBackgroundResource(R.drawable.marquee_bg);
            marqueeTextView.setText(jsonData);
            marqueeTextView.setGravity(Gravity.CENTER);
            // Clearing the container first means only the latest marquee is shown. An older view
            // whose delayed hide has not yet run is dropped here.
            marqueeContainer.removeAllViews();
            marqueeContainer.addView(marqueeTextView);
            // 60 * 1000 = 60000 ms, so the view goes GONE after one minute. It stays in the
            // container until the next call removes it.
            marqueeTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeTextView.setVisibility(View.GONE);
                }
            }, 60 * 1000);
        }
    }

    public void handleUrl(String url) {
        AppLogs.logWarningWithTag("Alex", "url===" + url);
        if (StringUtils2.isNotEmptyValue(url)) {
            if (url.startsWith("obdario") || url.startsWith("goto://")) {
                NavigationHelper.handleUrl(url, getActivity());
            } else if (url.startsWith("webview://")) {
                showLiveAdDialog(url.replace("webview://", ""));
            } else {
                showLiveAdDialog(url);
            }
        }
    }

    public void requestLiveData(String roomId, String currentState) {
        // 105 is the request code this fragment gets back in its AscTaskCallback result.
        LiveErrnoCheckTask task = new LiveErrnoCheckTask(this, 105);
        task.start(new String[]{roomId, currentState});
    }

    private void setInfoLayoutsVisibility(int visibility) {
        if (gradientLayout != null) {
            gradientLayout.setVisibility(visibility);
        }
        if (roomInfoLayout != null) {
            roomInfoLayout.setVisibility(visibility);
        }
        if (chatLayout2 != null) {
            chatLayout2.setVisibility(visibility);
        }
    }

    /***
     * 根据缩略图或者宽高值获取顶部图片url
     *
     * @param thumburl
     * @return
     */
    private String buildThumbUrl(String thumburl, String protrait_url) {
        // A portrait URL containing "viewmedal" returns thumburl unchanged. Otherwise a non-empty
        // thumburl gets the suffix, so "a/b" becomes "a/b.s.jpg". An empty or null thumburl is
        // returned as it came in.
        if (StringUtils2.isNotEmptyValue(protrait_url) && protrait_url.indexOf("viewmedal") > -1) {
            return thumburl;
        } else if (StringUtils2.isNotEmptyValue(thumburl)) {
            thumburl += ".s.jpg";
        }
        return thumburl;
    }

    public void saveLiveRecord(final int type) {
        // The record is saved on a new background thread, so the database write does not block the
        // UI thread. The room id is read when the thread runs, not when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveRecordDao.save(ContentFragment.this.roomId, ApplicationBase.getUserLoginInfo().getUserid(), type);
            }
        }).start();
    }

    private void hidePkView(boolean notify) {
        if (pkView != null) {
            // 之前可见时总要通知
            boolean shouldNotify = pkView.getVisibility() == View.VISIBLE || notify;
            pkView.setVisibility(View.GONE);
            if (shouldNotify) {
                onPkViewHidden();
            }
        }
        // These checks are independent. When the fragment is detached, getActivity() is null,
        // every instanceof test fails, and the ad slots are not restored.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).onPkViewClosed();
            updateAdContainers(0, true);
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).onPkViewClosed();
            updateAdContainers(0, true);
        }
        if (getActivity() instanceof LiveAnchorActivity) {
            updateAdContainers(0, true);
        }
    }

    private void onPanelStateChanged(int state) {
        // State 2 cancels the countdown and drops the helper, so a later start has to create a new
        // one.
        if (state == 2) {
            if (null != countDownHelper) {
                countDownHelper.cancel();
                countDownHelper = null;
            }
        }
        // State 1 shows the stored gift code as marquee text only when that code is not empty.
        if (state == 1 && StringUtils2.isNotEmptyValue(giftCode)) {
            showMarqueeText(giftCode);
        }
    }

    public void dismissGiftPk() {
        if (null != mFragmentManager) {
            Fragment fragment = mFragmentManager.findFragmentByTag("GiftPKFragment");
            // The count is lowered only when a visible gift PK page is actually removed. This
            // keeps it from dropping for a page that is absent or hidden.
            if (fragment != null && fragment.isVisible()) {
                LiveFragmentTransactions.removeGiftPkParent(mFragmentManager, this);
                openFragmentCount--;
            }
        }
    }

    private void showMedalLightedDialog(MedalAnimEntity entity) {
        MedalLiveLightedDialog dialog = new MedalLiveLightedDialog();
        dialog.setMedalAnimEntity(entity);
        // getActivity() is used without a null check here, so this must only be called while the
        // fragment is attached.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "MedalLiveLightedDialog");
    }

    public void showStopDialog(boolean isPKing) {
        LiveThreeFragmentDialog dialog = new LiveThreeFragmentDialog();
        if (isPKing) {
            dialog.setTitle("您当前正在PK中，请确认操作内容");
            dialog.setOneText("断开PK");
        } else {
            dialog.setTitle("您当前正在连麦中，请确认操作内容");
            dialog.setOneText("断开连麦");
        }
        dialog.setTwoText("结束直播");
        dialog.setThreeText("再想想");
        dialog.setClickListener(new LiveThreeFragmentDialog.ButtonClickListener() {
            @Override
            public void onOneClick() {
                if (getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) getActivity()).stopLive(true, true);
                }
            }

            @Override
            public void onTwoClick() {
                finishLiveRoom(false);
            }

            @Override
            public void onThreeClick() {
            }
        });
        // Unlike the medal dialog, this one is shown only while the fragment is attached.
        // Otherwise it is built and then discarded.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
        }
    }

    /**
     * 直播室编号
     *
     * @param roomId
     */
    public void setRoomId(final String roomId) {
        this.roomId = roomId;
        // The key joins the room id and the logged-in user id, so room "12" and user "34" give
        // "roomchat_12_34". It must be rebuilt whenever the room changes, which is why it is set
        // here.
        anchorId = "roomchat_" + this.roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    public void setShareUrl(String shareUrl) {
        // The share URL is stored in anchorUserId2.
        anchorUserId2 = shareUrl;
    }

    private void requestRoomInfo(String roomId, String userId) {
        LiveRoomStatusTask task = new LiveRoomStatusTask(this);
        task.start(new String[]{roomId, userId});
    }

    private void setLiveStyle(int liveStyle) {
        this.liveStyle = liveStyle;
        // Style 1 hides the room chrome and overlay. The other branch shows them again, but it
        // leaves bottomBar and bottomLayout2 as they are and lets updateRoomInfoVisibility decide
        // the info area.
        if (liveStyle == 1) {
            borderImage.setVisibility(View.GONE);
            audienceIcon.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.INVISIBLE);
            enterFrame.setVisibility(View.GONE);
            enterEffectLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            announcementRelativeLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.GONE);
            chatLayout2.setVisibility(View.GONE);
            setLiveOverlayVisible(false);
        } else {
            audienceIcon.setVisibility(View.GONE);
            borderImage.setVisibility(View.VISIBLE);
            gradientLayout.setVisibility(View.VISIBLE);
            announcementRelativeLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            enterFrame.setVisibility(View.VISIBLE);
            enterEffectLayout.setVisibility(View.VISIBLE);
            updateRoomInfoVisibility();
            chatLayout2.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            setLiveOverlayVisible(true);
        }
    }

    private void setGiftLayerVisibility(int visibility) {
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(visibility);
        }
        // giftContainer has no null check, so this must run only after the view is bound.
        giftContainer.setVisibility(visibility);
    }

    public void closeLiveMenu() {
        LiveFragmentTransactions.removeLiveMenu(mFragmentManager, this);
    }

    public void dismissPkDialogs() {
        if (notAcceptDialog != null && notAcceptDialog.isShowing()) {
            notAcceptDialog.dismiss();
        }
        if (invitePkDialog != null && LivePkState.getInstance().isInviteDialogShowing) {
            invitePkDialog.dismiss();
        }
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    private void setBottomSpaceHeight(int bottomHeight) {
        // The cast needs anchorView to sit inside a RelativeLayout. Any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        layoutParams.height = bottomHeight;
        anchorView.setLayoutParams(layoutParams);
    }

    private void handlePkRequest(boolean fromInvite) {
        // The PK views are reset before any early return, so they are cleared even when the
        // request is then dropped.
        resetPkViews();
        if (getActivity() instanceof CapStreamingPKActivity
                && ((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
            return;
        }
        if (getActivity() instanceof LiveAnchorActivity && ((LiveAnchorActivity) getActivity()).isClosingLive()) {
            return;
        }
        if (getActivity() instanceof LivePlayActivity && ((LivePlayActivity) getActivity()).isClosingLive()) {
            return;
        }
        // With no user on the mic there is nothing to pair with, so the request stops here after
        // the reset.
        if (micingUser == null) {
            return;
        }
        if (LivePkState.getInstance().isPkEnabled()) {
            if (fromInvite) {
                // If the inviter is this user, the invite is always accepted. A null cached id
                // becomes non-null first, so the equals call cannot throw on it.
                if (StringUtil.nonNull(UserInfoCache.getInstance().getUserId()).equals(pkInviterId)) {
                    acceptPkInvite();
                } else if (pkData != null && "1".equals(pkData.getSend_to_another_anchor())) {
                    pkInviting = false;
                    openPanel(4, true);
                } else {
                    acceptPkInvite();
                }
            } else {
                pkInviting = false;
                openPanel(4, true);
            }
        } else {
            pkInviting = false;
            openPanel(4, true);
        }
    }

    /**
     * mode 为 1 时隐藏广告位，否则恢复之前记录的可见性
     */
    public void updateAdContainers(int mode, boolean hide) {
        // Mode 1 hides the slots only when hide is true. Any other mode ignores hide and restores
        // the saved visibilities. The third and fifth slots become GONE and give up their space,
        // while the others become INVISIBLE and keep it.
        if (mode == 1) {
            if (firstAdContainer != null && hide) {
                firstAdContainer.setVisibility(View.INVISIBLE);
            }
            if (secondAdContainer != null && hide) {
                secondAdContainer.setVisibility(View.INVISIBLE);
            }
            if (thirdAdContainer != null && hide) {
                thirdAdContainer.setVisibility(View.GONE);
            }
            if (fourthAdContainer != null && hide) {
                fourthAdContainer.setVisibility(View.INVISIBLE);
            }
            if (fifthAdContainer != null && hide) {
                fifthAdContainer.setVisibility(View.GONE);
            }
        } else {
            if (firstAdContainer != null) {
                firstAdContainer.setVisibility(firstAdVisibility);
            }
            if (secondAdContainer != null) {
                secondAdContainer.setVisibility(secondAdVisibility);
            }
            if (thirdAdContainer != null) {
                thirdAdContainer.setVisibility(thirdAdVisibility);
            }
            if (fourthAdContainer != null) {
                fourthAdContainer.setVisibility(fourthAdVisibility);
            }
            if (fifthAdContainer != null) {
                fifthAdContainer.setVisibility(fifthAdVisibility);
            }
        }
    }

    @Override
    public void onCountDownFinish() {
        // When the countdown ends, the red packet info is fetched again.
        refreshRedPacketInfo();
    }
}
