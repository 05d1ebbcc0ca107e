package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.Fragment.LiveManagerChooseFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.entity.LiveProhibitEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.entity.PkIntercationTips;
import com.obdario.live.state.LivePkState;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.LiveFragmentTransactions;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.dialog.InvitePkAgainBottomDialog;
import com.obdario.live.view.dialog.InvitePkReStartBottomDialog;
import com.obdario.live.view.dialog.LiveWarnDialog;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.live.view.dialog.PkReStartOrAgainDialog;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.ui.keyboard.KeyboardHeightWatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultListener2, ViewCountDownTimer.TickListener, AscTaskCallback, RedShowCountDownView.CountDownListener, LivePkContracts.LivePkAirdropPresenter {
    public static int openFragmentCount;
    /**
     * Static state shared across instances. The detail and record close paths reset it to 0, and
     * the keyboard-hidden handler skips all of its layout changes while it equals 4.
     */
    public static int redPacketState = 0;

    private FrameLayout orderListContainer;
    private FrameLayout giftContainer;
    /**
     * Static, so the count is shared by every instance of this fragment and survives a single
     * instance's lifecycle. Each panel opened through showManagerChooseFragment adds one, and each
     * successful close method removes one; closeRedPacketTimerFragment is the one close path here
     * that leaves it unchanged.
     */
    private FrameLayout managerListContainer;
    OneGiftLightMedalDialog lightMedalDialog;
    private FrameLayout bottomFrameLayout;  //管理员选择使用
    private FrameLayout userManagerContainer;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private FrameLayout visitorContainer;
    private boolean hasLoadedMessages;
    private FrameLayout giftContainerD;
    private LinearLayout chatLayout;
    private ImageView pkIcon;
    private RelativeLayout headerLayout;
    private List<LiveWarnEntity> warnList;
    private FragmentManager fragmentManager;
    private ArrayList<LiveProhibitEntity> prohibitList;
    private CustomRelativeLayout customLayout;
    private ImageView bottomFuncBtn;
    private FrameLayout followFrameLayout;
    private FrameLayout redPacketRecordContainer;
    private boolean isChatReady;
    private GiftLongPressView giftLongPressView;
    public RecordView recordView;
    private RelativeLayout rootLayout;
    private ImageView avatarView;
    private RelativeLayout bottomLayout;
    private LivePkContracts.LivePkView2 airDropListener;
    Micinguser micingUser;
    private FrameLayout giftFrame;
    private TextView headerMessageText;
    private long lastClickTime2;
    private TextView newMessageHint;
    private PKDataEntity pkData;
    private ImageView liveMoreRedDot;
    private String roomId;
    private EnterFrameLayout3 enterEffectLayout;
    private boolean isMoreRedDotShown;
    private ImageView adImageView;
    private ImageView adBottomImage;
    private String targetUserId;
    private String targetNickname;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private RelativeLayout bottomPanel;
    private Button actionButton;
    private TextView nameTextView;
    private RelativeLayout bottomLayout2;
    private GradientRelativelayout gradientLayout;
    private LinearLayout bottomBarLayout;
    private PkReStartOrAgainDialog pkRestartDialog;
    // 消息列表
    private ListView chatListView;
    private TextView diamondTextView;
    private FrameLayout noticeRewardContainer;
    private LiveMessageAdapter messageAdapter;
    private TextView countView;
    public String liveTitle;
    private PkInviteIntercationDialog pkInviteDialog;
    private FrameLayout conferenceContainer;
    private String targetNickname2;
    private DisplayImageOptions giftImageOptions = null;
    private List<ChatMessage> chatMessages2 = new ArrayList<>();
    private LinearLayout emptyLayout = null;
    private boolean isChatEnabled = false;
    private boolean isAvatarSelected = false;
    private String liveType2 = "";
    private int newMessageCount = 0;
    private boolean isUserScrolling = false;
    private boolean isInRoom = false;
    private View rootView = null;
    public boolean isPkVisible = true;
    private boolean isBottomAlignRemoved = false;
    private boolean isListExpanded = false;
    private int keyboardHeight = 0;

    private void showIntercationTipsDialog(){
        if(airDropListener==null||!StringUtils2.isNotEmpty(roomId)){
            return;
        }
        if(pkData==null||pkData.getLiveuser()==null||pkData.getMicinguser()==null){
            return;
        }
        PkIntercationTips intercationTips = pkData.getIntercation_tips();
        if (null == intercationTips) {
            refreshPkMicState();
            return;
        }
        // The "don't show again" flag is stored per user. For example, user 42 uses the key
        // "common_KEY_LIVE_INVITE_INTERCATION_42", so another account on the same device still
        // sees the dialog.
        final String key = "common_KEY_LIVE_INVITE_INTERCATION_" + UserSession.getInstance().getUserId();
        String value = PreferenceStore.getInstance().getStringValue(key, "");

        // 已勾选不再提示时直接刷新
        if ("1".equals(intercationTips.getShow_unpopup()) && "1".equals(value)) {
            refreshPkMicState();
            return;
        }
        final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getActivity());
        CommonConfirmBean dataBean = new CommonConfirmBean();
        dataBean.setTitle(intercationTips.getTitle());
        dataBean.setContent(intercationTips.getContent());
        dataBean.setCheckShow(intercationTips.getShow_unpopup());
        dataBean.setCheckSelected(intercationTips.getSelect_unpopup());
        dataBean.setCheckText(intercationTips.getSelect_unpopup_text());
        dataBean.setSpKey(key);
        // One button maps to the right slot; two map to left, then right, in list order. Any other
        // count leaves both slots at the bean's defaults.
        if (null != intercationTips.getButton() && intercationTips.getButton().size() > 0) {
            if (intercationTips.getButton().size() == 1) {
                dataBean.setRightBtn(intercationTips.getButton().get(0).getText());
                dataBean.setRightBtnTag(intercationTips.getButton().get(0).getTag());
            } else if (intercationTips.getButton().size() == 2) {
                dataBean.setLeftBtn(intercationTips.getButton().get(0).getText());
                dataBean.setLeftBtnTag(intercationTips.getButton().get(0).getTag());
                dataBean.setRightBtn(intercationTips.getButton().get(1).getText());
                dataBean.setRightBtnTag(intercationTips.getButton().get(1).getTag());
            }
        }
        confirmDialog.setOnConfirmButtonClickListener(new EventCallback() {
            @Override
            public void onEvent(int whichEvent, Object result) {

                if (result instanceof String) {
                    String uri = (String) result;
                    // Only a result URI beginning with the confirm tag refreshes the mic state.
                    // Any other button just dismisses the dialog.
                    if (uri.startsWith("obdario://tag_confirm")) {
                        refreshPkMicState();
                    }
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onEventWithArgs(int whichEvent, Object result, Object data, Object parent) {

            }
        });
        confirmDialog.bindData(dataBean);
    }

    private void closeManagerChooseFragment(){
        // Nothing happens unless the tagged fragment exists and is currently visible, so a
        // repeated close cannot decrement openFragmentCount twice.
        if(fragmentManager!=null && fragmentManager.findFragmentByTag("fl_live_manager_choose")!=null){
            if(fragmentManager.findFragmentByTag("fl_live_manager_choose").isVisible()) {
                Fragment f=fragmentManager.findFragmentByTag("fl_live_manager_choose");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f);
                // commitAllowingStateLoss is used so the close does not throw if it runs after the
                // host has saved its state. The removal may then be lost on restore.
                transaction.commitAllowingStateLoss();
                updateRedPacketView(1);
                bottomFrameLayout.setVisibility(View.GONE);
                isChatEnabled = false;
                setPanelsEnabled(true);
                openFragmentCount--;
            }
        }
    }

    private void showEndLiveDialog2(){
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText("亲，你确定结束直播？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String msg) {
                CommonUtils.showDefaultToast(getActivity());
                getActivity().finish();
            }

            @Override
            public void cancel() {

            }


        });
        liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private boolean closeOrderListFragment(){
        if(fragmentManager!=null && fragmentManager.findFragmentByTag("LiveOrderListFragment")!=null
                && fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
            Fragment f=fragmentManager.findFragmentByTag("LiveOrderListFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
            orderListContainer.setVisibility(View.GONE);
            setPanelsEnabled(true);
            openFragmentCount--;
            return true;
        }
        return false;
    }

    private boolean isMoreMenuClicked() {

        if (roomInfo != null && "1".equals(roomInfo.getShow_menu_new_icon())) {
            return PrefsStore.getBoolean("clickedFl_live_more", false);
        }
        return true;
    }

    private void closeRedPacketSendFragment(){
	    	// The pop and the following transaction run only when the manager has not saved its
	    	// state. popBackStackImmediate would throw after onSaveInstanceState, and in that case
	    	// the container, the chat flag and the counter are all left untouched.
	    	if(fragmentManager!=null&&!fragmentManager.isStateSaved()) {
	    		fragmentManager.popBackStackImmediate(R.id.fl_live_redpacket_send, 0);
	            Fragment f=fragmentManager.findFragmentByTag("LiveSendRedPacketFragment");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    giftContainerD.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                }
    }

    private void setPkTargetUser(){
    	if(pkData!=null&&pkData.getMicinguser()!=null) {
			targetUserId = pkData.getMicinguser().getUserid();
			targetNickname = pkData.getMicinguser().getNickname();
    	}else{
    		// If the PK data has no mic user, this falls back to micingUser, which must be
    		// non-null here.
    		targetUserId = micingUser.getUserid();
			targetNickname = micingUser.getNickname();
    	}
		isAvatarSelected=false;
		openPanel(3, true);
    }

    private void closeRedPacketTimerFragment(){
			FragmentManager fragmentManager1 = fragmentManager;
		    	if(fragmentManager1!=null && fragmentManager1.findFragmentByTag("LiveRedPacketTimerFragment")!=null){
		            if(fragmentManager1.findFragmentByTag("LiveRedPacketTimerFragment").isVisible()) {
		            	Fragment f=fragmentManager.findFragmentByTag("LiveRedPacketTimerFragment");
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
		                transaction.remove(f);
		                transaction.commitAllowingStateLoss();
		                updateRedPacketView(1);
		                isChatEnabled = false;
		                setPanelsEnabled(true);
		            }
		        }
    }

    private void showWarnInputDialog(){
    	LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
		liveTipsFragmentDialog.setTitle("警告");
		liveTipsFragmentDialog.setMode("INPUT");
		liveTipsFragmentDialog.setCancelText("取消");
		liveTipsFragmentDialog.setOkText("确定");
		liveTipsFragmentDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
			@Override
			public void onConfirm(String msg) {
				if(!com.obdario.common.util.StringUtils2.isEmptyValue(msg)) {
					sendLiveMessage(msg);
				}
			}
			@Override
			public void cancel() {

			}
		});
		liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * The state is reset even when no detail fragment is found. The counter and the red-packet
     * view change only when one is actually removed.
     */
    private void closeRedPacketDetailFragment(){
    	 	redPacketState=0;
	            Fragment f=fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
				if(f!=null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    followFrameLayout.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                    showRedPacket(true);
                }
    }

    private void showWarnListDialog(){
    	LiveWarnDialog dialog=new LiveWarnDialog(getActivity(),warnList);
		dialog.setCallback(new BaseDialog.DialogCallback() {
			@Override
			public void onSelected(int whichEvent, Object result) {
				LiveWarnEntity w=(LiveWarnEntity)result;
    			if(1==w.getType()) {
    				showWarnInputDialog();
    			}else {
    				sendLiveMessage(w.getText());
    			}
			}
			@Override
			public void onSelected(int whichEvent) {

			}
		});
		dialog.show();
    }

    private void showManagerChooseFragment(String liveRoomId) {
        // The container may not have been bound yet, so it is looked up lazily from the root view.
        // If both are still null, the panel is not shown and the counter is not changed.
        if (bottomFrameLayout == null) {
            if (rootView != null) {
                bottomFrameLayout = rootView.findViewById(R.id.fl_live_manager_choose);
            }
        }
        if (bottomFrameLayout != null) {
            bottomFrameLayout.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            Fragment f = new LiveManagerChooseFragment();
            bundle.putString("liveRoomId", liveRoomId);
            // The current prohibit list travels to the chooser as the
            // "KEY_LIVE_FRAGMENT_PROHIBIT_DATA" argument, which may be null if it was never set.
            bundle.putParcelableArrayList("KEY_LIVE_FRAGMENT_PROHIBIT_DATA", prohibitList);
            f.setArguments(bundle);
            // The panel is added under the same tag that closeManagerChooseFragment looks up, so
            // the two tags must stay identical. The call is also pushed on the back stack under
            // that name.
            transaction.add(R.id.fl_live_manager_choose, f, "fl_live_manager_choose").addToBackStack("fl_live_manager_choose");
            transaction.commitAllowingStateLoss();
            setPanelsEnabled(false);
            openFragmentCount++;
        }
    }

    private void closeRedPacketRecordFragment(){
    	 	redPacketState=0;
	            Fragment f=fragmentManager.findFragmentByTag("fl_live_redpacket_record");
				if(f!=null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    redPacketRecordContainer.setVisibility(View.GONE);
                    isChatEnabled = false;
                    setPanelsEnabled(true);
                    openFragmentCount--;
                    showRedPacket(true);
                }
    }

	   /**
	    * Keyboard changes toggle the streaming overlay. Shown-keyboard handling is deferred by 10
	    * ms through customLayout, so customLayout must already be bound before any keyboard event
	    * arrives.
	    */
	   private void registerKeyboardListener(){
	       if(getActivity()!=null) {
	    	   KeyboardHeightWatcher.attach(getActivity(), new KeyboardHeightWatcher.KeyboardHeightListener() {
	    		    @Override
	    		    public void onKeyboardShown(int height) {
	    		    	setBottomSpaceHeight(1);
						Intent intent = new Intent(BroadcastActions.liveLoadingHideWatermark);
						ApplicationBase.instance.sendBroadcast(intent);
						customLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								customLayout.setVisibility(View.VISIBLE);
								bottomLayout.setVisibility(View.VISIBLE);
								bottomPanel.setVisibility(View.VISIBLE);
								bottomLayout2.setVisibility(View.GONE);
								restoreInputState();
							}
						},10L);
    		        }

    		        @Override
    		        public void onKeyboardHidden(int height) {
						// While the gift panel reports itself as enabled, keyboard-hidden events
						// are ignored entirely, including the stored height.
						if (GiftFragmentFactory.getInstance().isEnabled()) {
							return;
						}
	    		        	ContentFragment.this.keyboardHeight = height;
	    		        	setBottomSpaceHeight(height);
	    	    		    AppLogs.logWarningWithTag("Sam_","height=="+height);

	    		    		// When state 4 is active, the height is still recorded but the overlay
	    		    		// and the watermark are left alone.
	    		    		if(redPacketState!=4) {
	        		    		boolean isPkOn=false;
	        		    		Fragment pkFragment=fragmentManager.findFragmentByTag("GiftPKFragment");

	        		    		// A visible PK gift panel keeps the overlay visible and hides
	        		    		// bottomLayout2. The watermark broadcast is sent only when that
	        		    		// panel is absent.
	        		    		if(pkFragment instanceof LivePkParentFragment&&pkFragment.isVisible()){
	        		    			isPkOn=true;
	        		    		}
	        		    		if(!isPkOn){
	        		    			customLayout.setVisibility(View.INVISIBLE);
	        						bottomLayout.setVisibility(View.GONE);
	        						bottomPanel.setVisibility(View.GONE);
		    						restoreInputState();
	        		    		}
	        					// A visible medal dialog takes precedence: bottomLayout2 stays
	        					// invisible whether or not PK is on.
	        					if(lightMedalDialog!=null&&!lightMedalDialog.isHidden()){
									bottomLayout2.setVisibility(View.INVISIBLE);
								}else if(isPkOn){
	        		    			bottomLayout2.setVisibility(View.INVISIBLE);
	        		    		}else {
									bottomLayout2.setVisibility(View.VISIBLE);
								}

	        		    		if(!isPkOn){
	        						Intent intent = new Intent(BroadcastActions.liveShowWatermark);
	        						ApplicationBase.instance.sendBroadcast(intent);
	        		    		}
	    		    		}
    		        }
    		    });
	       }
    	}

    public String getInputText(){
        return liveType2;
    }

    public LivePkContracts.LivePkView2 getPkTask() {
    	return airDropListener;
    }

    /**
     * The return value tells the caller whether to continue its own back handling. For an anchor,
     * it returns false while a PK or live mic session is active, so the back press is consumed
     * here.
     */
    public boolean handleBackPressed() {
    	if(getActivity() instanceof CapStreamingPKActivity){
    		// During a PK mic, back ends the stream and finishes the activity. The action is
    		// reported only when the service PK flag is set.
    		if(((CapStreamingPKActivity)getActivity()).isPkMic()){
				((CapStreamingPKActivity)getActivity()).stopStreamOnExit();
				((CapStreamingPKActivity)getActivity()).setJumpToStreaming(true);
				((CapStreamingPKActivity)getActivity()).setPkMic(false);
				if(((CapStreamingPKActivity)getActivity()).isServicePkFlag()){
    				reportLiveAction(0);
    			}
				getActivity().finish();
			}else {
                LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
                openPanel(9, true);
            }
		}else if(getActivity() instanceof CapStreamingActivity){
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
            openPanel(9, true);
    	}else if(getActivity() instanceof LiveAnchorActivity) {
    		LiveAnchorActivity anchorActivity = (LiveAnchorActivity) getActivity();
    		if(anchorActivity.isPkStarted){
    			// With the new PK logic, the punish phase offers "again" with a live countdown
    			// tied to the PK view's timer, and any other phase offers a restart. If PK data,
    			// the view or the room entity is missing, no dialog is shown, yet false is still
    			// returned.
    			if (LivePkState.getInstance().isNewPkLogic()){
                LiveRoomEntity roomEntity = anchorActivity.getLiveRoomEntity();
                if (pkData != null && pkView != null && roomEntity != null) {
                    if (pkView.isPunishing()) {
                        InvitePkAgainBottomDialog inviteAgainDialog = new InvitePkAgainBottomDialog(getActivity());
                        inviteAgainDialog.bindData(pkData, roomEntity.again_pk);
                        inviteAgainDialog.updateCountdown(pkView.getPkPunishTime());
                        pkView.setDownTimeCallBack(inviteAgainDialog.pkListener);
                        inviteAgainDialog.show();
                    } else {
                        InvitePkReStartBottomDialog reStartDialog = new InvitePkReStartBottomDialog(getActivity());
                        reStartDialog.setPkData(pkData, roomEntity.restart_pk);
                        reStartDialog.show();
                    }
                    openPanel(0, true);
                }
			}else{
    			anchorActivity.sendBroadcast(new Intent(BroadcastActions.liveCloseFragment));
	    		anchorActivity.stopLive(true,true);
			}
    			return false;
    		}
    		if(anchorActivity.isLiveStarted){
    			ToastUtil.showToast("您当前正在连麦中，暂时无法创建PK");
    			return false;
    		}
            LiveFragmentTransactions.removeLiveMenu(fragmentManager, this);
            openPanel(9, true);
            // Opening the menu through back also clears the "more" red dot, so it is not shown
            // again this session.
            if (liveMoreRedDot != null && liveMoreRedDot.getVisibility() == View.VISIBLE) {
                isMoreRedDotShown = false;
                liveMoreRedDot.setVisibility(View.GONE);

            }
    	}
		return true;
	}

    public void pausePk(){
        if(pkView!=null){
            pkView.showViceNickname();
        }
    }
    public void resumePk(){
        if(pkView!=null){
            pkView.hideViceNickname();
        }
    }

    /**
     * 重置PK界面
     *
     */
    public void resetPkView() {
        // The visibility flag is reset to true before it is passed as the sound state, so the next
        // PK starts with sound on.
        isPkVisible = true;
        if (pkView != null) {
            pkView.setSoundState(isPkVisible);
            pkView.setVisibility(View.GONE);
        }
        if (pkRestartDialog != null) {
            pkRestartDialog.dismiss();
        }
        // The invite dialog reference is dropped only when it was showing, so a dialog that is not
        // showing stays referenced.
        if (pkInviteDialog != null && pkInviteDialog.isShowing()) {
            pkInviteDialog.dismiss();
            pkInviteDialog = null;
        }
        if (pkIcon != null) {
            pkIcon.setImageResource(R.drawable.live_tool_pk_icon_0);
        }
    }

    // 新消息到达时：列表未在底部则显示未读条数提示，否则滚到最新消息
    public void updateNewMessageHint(){
        if (!isChatReady) {
            return;
        }
        // Once there are more than 3 messages, the list switches to match_parent height (-1) a
        // single time. isListExpanded keeps the expansion from being reapplied.
        if (!isListExpanded) {
            if (chatMessages2 != null && chatMessages2.size() > 3) {
                if (getActivity() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    layoutParams.height = -1;
                    chatListView.setLayoutParams(layoutParams);
                }
                isListExpanded = true;
            }
        }
        // The unread count grows only while the user has scrolled away from the last item.
        // Otherwise the list jumps to the newest message and no count is kept.
        if (isUserScrolling && chatMessages2 != null && chatListView.getLastVisiblePosition() < chatMessages2.size() - 1) {
            newMessageCount++;
            newMessageHint.setText("有" + newMessageCount + "条新消息");
            if (newMessageHint.getVisibility() != View.VISIBLE) {
                // The bottom alignment is removed once, so the list stops pinning to the bottom
                // while the hint is shown. Below API 17 the rule is cleared by setting it to 0,
                // because removeRule does not exist there.
                if (!isBottomAlignRemoved) {
                    isBottomAlignRemoved = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= 17) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    }
                    chatListView.setLayoutParams(layoutParams);
                }
                // The hint stays hidden while the record view is visible, though the count still
                // increases.
                if (recordView.getVisibility() != View.VISIBLE) {
                    newMessageHint.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        scrollToLatestMessage();
    }

    public boolean isMuted() {
        return isInRoom;
    }
}
