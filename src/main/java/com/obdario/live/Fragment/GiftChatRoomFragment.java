/*
 * Runs the gift panel of a chat room: it shows the gift catalogue as ten-gift pages in a ViewPager
 * with one dot per page, tracks the selected gift and the recipients, checks and deducts a locally
 * held gold balance, and hands each send to GiftSendManager or, for blind-box gifts, to a GiftTask
 * request. Gift lists are first read from a per-user cache, then refreshed by async tasks whose
 * results come back through onSuccess3. The selected gift arrives through a broadcast receiver,
 * and recipients arrive through an EventBus event, setters or the family member view. A send of a
 * multi gift swaps the send button for a combo area whose touches call handleSend while a
 * ViewCountDownTimer runs, and resetMultiSend restores the plain button. Tab and page position
 * live in static fields of GiftFragment, and setRoomId, setRoomType and setTargetInfo need to run
 * before onCreateView, which reads roomId, roomType and targetUserId when it starts its requests.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendResultTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.adapter.binder.GiftMemberAvatarBinder;
import com.obdario.family.dao.FamilyMemberDao;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.asynctask.LiveGiftListAsyncTask;
import com.obdario.live.asynctask.LiveUrlAsyncTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.cache2.AppCacheDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultListener2 so async tasks report back through onSuccess3 with a request type,
 * and implements TickListener so the combo countdown drives onTick2, onFinish and onReset.
 */
@EventRegister
public class GiftChatRoomFragment extends BaseFragment implements ResultListener2, View.OnClickListener, ViewCountDownTimer.TickListener {

	public static final String LOG_TAG = "GiftChatRoomFragment";
	/**
	 * Request types that onSuccess3 matches: 11 for the normal gift list, 13 for the noble gift
	 * list and 12 for the gold balance; type 1 carries dialog info and has no constant here.
	 */
	public static final int REQUEST_GIFT_LIST = 11;
	public static final int REQUEST_NOBLE_GIFT_LIST = 13;
	public static final int REQUEST_GOLD_COIN = 12;
	/**
	 * Passed to ViewCountDownTimer together with an interval of 100; 20 * 1000 / 100 = 200, the
	 * same figure as COUNTDOWN_MAX, which is the value countdownSeconds starts from and returns to
	 * after each reset.
	 */
	public static final int COUNTDOWN_MILLIS = 20 * 1000;
	public static final int COUNTDOWN_MAX = 200;

	/**
	 * Static flag set true only in onCreate and set false in onPause and onDestroy, so after a
	 * pause it stays false until a new instance is created.
	 */
	public static boolean IS_VISIBLE = false;
	/**
	 * Computed once when the class loads, from the application instance rather than an activity;
	 * used as a negative left offset so that recipient avatars overlap by 5 dp.
	 */
	private static final int ITEM_SPACING_PX = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5f);

	private View rootView;
	private DisplayImageOptions imageOptions = null;
	private TextView rechargeView;
	private int roomType;
	private Gift selectedGift;
	private String hostName;
	private ReleaseListener releaseListener;
	private String roomChatKey;
	private EventCallback liveCallback;
	private LiveGiftPagerAdapter pagerAdapter;
	private int countdownSeconds;
	private RelativeLayout giftRootLayout;
	private LinearLayout totalLayout;
	private ConstraintLayout usersLayout;
	private ImageView bannerView;
	private RecyclerView avatarList;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView contributeView;
	private LinearLayout contributeLayout;
	private TextView goldCoinText;
	private LinearLayout rechargeLayout;
	private ViewPager giftPager;
	private LinearLayout dotContainer;
	private Button sendButton;
	private LinearLayout multiSendLayout;
	private TextView countdownText;
	private RelativeLayout presentLayout;
	private RadioGroup selectGroup;
	private RadioButton normalTabRadio;
	private RadioButton tabTwoRadio;
	private RadioButton tabThreeRadio;
	private RadioButton nobleTabRadio;
	private RadioButton redPacketRadio;
	private FamilyGiftMemberView familyMemberView;
	private RelativeLayout viceAnchorLayout;
	private LinearLayout giftNumberLayout;
	private TextView giftNumberText;
	private TextView moreGiftText;
	/**
	 * Holds off a second blind-box GiftTask while one is in flight; both callbacks of that task
	 * clear it.
	 */
	private boolean isRequestRunning;
	private ViewCountDownTimer countdownTimer;
	private EventCallback parentCallback;


	//当列表中的礼物多于10个时自动换页
	private List<List<Gift>> giftPages = new ArrayList<>();
	/**
	 * Page currently being filled by fillGiftPages; giftPages is passed to LiveGiftPagerAdapter by
	 * reference, so it is cleared and refilled in place and never replaced with a new list.
	 */
	private List<Gift> pageGifts = new ArrayList<>();
	FamilyMember selectedMember;

	private String extraInfo;
	private String extraMessage = "";
	/**
	 * Gift units sent in the current combo: sendGift sets it to giftNumber, handleSend adds
	 * giftNumber to it, and resetMultiSend sets it back to 0.
	 */
	private int multiClickCount;
	/**
	 * Kept as text and read with Integer.parseInt in several places, so any value put here must be
	 * a plain integer string.
	 */
	private String giftNumber = "1";
	private String comboNumber = "1";
	private String targetAvatar;
	private String giftType = "";
	/**
	 * One user id, or several ids joined by commas; the recipient count used in price checks is
	 * the split length, so "12,34,56" counts as 3.
	 */
	private String targetUserId = "";
	private String avatarUrl;
	private String roomId;
	private String giftId = "";
	private String nickname;
	private Gson gson = new Gson();
	/**
	 * Local copy of the balance, read from and written back to the "goldcoin" preference; it is
	 * lowered before the server confirms a send.
	 */
	private int goldCoins = 0;
	private View[] dotViews;
	/**
	 * Public so the host can clear it; handleSend sets it true the first time it reports a short
	 * balance with event 117, and later short taps stay silent while it remains true.
	 */
	public boolean rechargePending = false;

	private CustomObdarioDialogs confirmDialog;
	private DefaultGiftNumberListPopWindow numberPopup;
	private FamilyMemberDao roomGiftState;
	/**
	 * avatarMembers holds at most four users for the avatar strip, while selectedUsers holds every
	 * chosen recipient and goes to GiftSendManager.
	 */
	private List<GiftUsersMember> avatarMembers = new ArrayList<>();
	private List<GiftUsersMember> selectedUsers = new ArrayList<>();
	private MultiTypeAdapter avatarAdapter;

	/**
	 * Receives the gift picked in a pager page; the red packet tab sends the same action with a
	 * default gift, so both paths end here.
	 */
	private BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			// Refreshes the pager, takes the gift from the extra, swaps the combo area back to the
			// plain send button and decides whether the number picker is shown.
			if (BroadcastActions.liveGiftSelectedUpdate.equals(intent.getAction())) {
				Logger2.debug(LOG_TAG, "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ");
				notifyPagerChanged();
				selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
				if (selectedGift != null) {
					showSendButton();
					// The number picker stays visible for anim_type "0" or "1" or for any positive
					// price; other gifts hide it.
					if ("0".equals(selectedGift.getAnim_type()) || "1".equals(selectedGift.getAnim_type())
							|| StringUtils2.parseLongOrZero(selectedGift.getPrice()) > 0) {
						giftNumberLayout.setVisibility(View.VISIBLE);
					}else {
						giftNumberLayout.setVisibility(View.GONE);
					}
				}
				// Runs even when the extra is missing, so a blind-box default gift still forces
				// the count back to 1.
				resetNumberIfSingle();
			}
		}
	};

	/**
	 * Sends the explicitly selected gift, or else resolves one from the page and in-page indexes
	 * saved in GiftFragment for the active tab and sends that; when a saved index is out of range
	 * nothing happens.
	 */
	private void selectDefaultGift() {
		if (selectedGift != null) {
			sendSelectedGift();
		} else {
			// tabIndex is used as the position inside a page and giftIndex as the page number;
			// both stay -1 when selectedTab is neither 0 nor 1, which skips the lookup.
			int tabIndex = -1;
			int giftIndex = -1;
			if (GiftFragment.selectedTab == 0) {
				//普通礼物
				tabIndex = GiftFragment.normalGiftIndex;
				giftIndex = GiftFragment.normalPageIndex;
			} else if (GiftFragment.selectedTab == 1) {
				//贵族礼物
				tabIndex = GiftFragment.nobleGiftIndex;
				giftIndex = GiftFragment.noblePageIndex;
			}
			if (giftIndex != -1 && tabIndex != -1) {
				if (giftPages != null && giftPages.size() > giftIndex) {
					List<Gift> list = giftPages.get(giftIndex);
					if (list != null && list.size() > tabIndex) {
						selectedGift = list.get(tabIndex);
						if (selectedGift != null) {
							sendSelectedGift();
						}
					}
				}
			}
		}
	}

	private void sendSelectedGift() {
		if (selectedGift == null) {
			return;
		}
		// Gifts of gift_type "2" are never sent from here, and airdrop gifts are handed to
		// liveCallback as event 1015 without any balance check.
		if ("2".equals(selectedGift.getGift_type())) {
			return;
		}
		if (AirDropUtils.isAirDropGift(selectedGift)) {
			if (liveCallback != null) {
				liveCallback.onEvent(1015, null);
			}
			return;
		}

		// A gift with an empty price is ignored; the displayed balance is refreshed from goldCoins
		// before sending.
		if (!StringUtils2.isEmptyValue(selectedGift.getPrice())) {
			goldCoinText.setText(goldCoins + "");

			// On the noble tab the send first goes through requestGiftsForType, whose dialog-info
			// result is handled in onSuccess3; other tabs call sendGift at once without the
			// verified flag.
			if (nobleTabRadio.isChecked()) {
				requestGiftsForType("1");
			} else {
				sendGift(false);
			}
		}
	}

	/**
	 * Callback from FamilyGiftMemberView; code 100 carries the chosen FamilyMember, which becomes
	 * the single recipient, is reported to parentCallback as event 20 and ends any running combo.
	 */
	private ProgressListener memberSelectListener = new ProgressListener() {
		@Override
		public void onProgress(int what, Object value) {
			if (100 == what) {
				selectedMember = (FamilyMember) value;
				nickname = selectedMember.getNickname();
				nicknameView.setText(nickname);
				targetAvatar = selectedMember.getAvatar();
				targetUserId = selectedMember.getUserid();
				if (parentCallback != null) {
					parentCallback.onEventWithArgs(20, targetUserId, nickname, null);
				}
				resetMultiSend();

			}

		}
	};

	@Override
	public void onVisibilityChanged(boolean visible) {
		AppLogs.logWarningWithTag("Morgan", "GiftFragment_onVisible");
	}

	/**
	 * Builds one dot per page with only the first enabled, matching the pager starting at page 0;
	 * the size is 5 dp while the 9 margins are raw pixels.
	 */
	private void initDots() {
		dotContainer.removeAllViews();
		dotViews = new View[giftPages.size()];
		int dotsize = DeviceInfoUtils.dpToPx(getActivity(), 5f);
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = new View(getActivity());
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams.rightMargin = 9;
			layoutparams.leftMargin = 9;
			layoutparams.width = dotsize;
			layoutparams.height = dotsize;
			dotViews[i].setLayoutParams(layoutparams);
			dotViews[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
			dotViews[i].setEnabled(i == 0);
			dotContainer.addView(dotViews[i]);
		}
	}

	/**
	 * 盲盒礼物赠送限制
	 */
	private boolean checkGiftLimit() {
		// Blind-box rules, checked in order: a count above 1 is reset to 1 and rejected,
		// comma-separated recipients are rejected, and sending to oneself is rejected when
		// send_self is "0". selectedGift must be non-null here.
		if (Integer.parseInt(giftNumber)>1){
			giftNumber = "1";
			giftNumberText.setText(giftNumber);
			ToastUtil.showCenterToast("盲盒礼物单次只能送1个哦");
			return false;
		}
		if (com.obdario.common.util.StringUtils2.nullToEmpty(targetUserId).contains(",")){
			ToastUtil.showCenterToast("盲盒礼物单次只能送给一个人哦");
			return false;
		}
		if ("0".equals(com.obdario.common.util.StringUtils2.nullToEmpty(selectedGift.getSend_self()))
				&& com.obdario.common.util.StringUtils2.nullToEmpty(targetUserId).equals(ApplicationBase.getUserInfo().getUserid())){
			ToastUtil.showCenterToast("幸运盲盒不能送自己哦");
			return false;
		}
	return true;
	}

	/**
	 * Has a side effect: when no gift is selected it stores the gift resolved from the saved page
	 * indexes into selectedGift before testing it.
	 */
	private boolean isBlindBox() {
		if (selectedGift == null) {
			selectedGift = currentGiftOrDefault();
		}
		return MessageTypeUtils.isGiftType1(selectedGift);
	}

	private void notifyPagerChanged() {
		if (pagerAdapter != null && giftPager != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Recipient count comes from the comma split, so with price 10, number 3 and targets "5,6" the
	 * balance drops by 10 * 3 * 2 = 60; the result goes to preferences, the user info and the
	 * label.
	 */
	private void deductGoldCoins() {
		int count = 1;
		if (!StringUtils2.isEmptyValue(targetUserId)) {
			String[] ids = StringUtils2.nullToEmpty(targetUserId).split(",");
			if (EmptyUtils.isNotEmpty(ids)) {
				count = ids.length;
			}
		}
		Logger2.debug(LOG_TAG, "COUNT==" + count);
		int number = StringUtils2.isEmptyValue(giftNumber) ? 1 :
				Integer.parseInt(giftNumber);
		goldCoins = goldCoins - Integer.parseInt(selectedGift.getPrice()) * number * count;
		PrefsStore.commitString("goldcoin", goldCoins+"");
		ApplicationBase.getUserInfo().setGold("" + goldCoins);
		if (goldCoinText != null) {
			goldCoinText.setText(goldCoins+"");
		}
	}

	/**
	 * Registered on the activity in onCreate and unregistered in onDestroy, so the receiver
	 * outlives view recreation.
	 */
	private void registerGiftReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.liveGiftSelectedUpdate);
		getActivity().registerReceiver(giftSelectReceiver, filter);
	}

	/**
	 * Blind-box gifts can only go out one at a time, so whenever the current or default gift is
	 * one the count is forced to 1.
	 */
	private void resetNumberIfSingle() {
		Gift gift = currentGiftOrDefault();
		if (MessageTypeUtils.isGiftType1(gift)) {
			giftNumber = "1";
			giftNumberText.setText(giftNumber);
		}
	}

	/**
	 * Blind-box send: the server picks the actual gift in GiftTask and the returned gift is queued
	 * once through sendGiftDirectly; no target or no gift means nothing is sent.
	 */
	private void sendGiftRequest() {
		if (selectedGift == null || com.obdario.common.util.StringUtils2.isBlank(targetUserId)) {
			return;
		}
		// Any count above 1 is cut to 1 before the request, matching checkGiftLimit.
		if (StringUtils2.parseInt(giftNumber) > 1) {
			giftNumber = "1";
			giftNumberText.setText(giftNumber);
		}
		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastHelper.getInstance().showBottomToast(getActivity(), "网络不可用");
            return;
		}
		// The network check comes before this guard, so a failed check never leaves
		// isRequestRunning set.
		if (isRequestRunning) {
			return;
		}
		isRequestRunning = true;
		String userId = targetUserId;
		// roomType 0 is reported as "family" and every other room type as "roomchat".
		String type = roomType == 0 ? "family" : "roomchat";
		// Read before the async call so the callback uses the multi flag of the gift that was
		// sent, even if the selection changes meanwhile.
		final String multi = selectedGift.getMulti();
		GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult result) {
				isRequestRunning = false;
				if (result.data != null) {
					//点击一次,走送一次礼物的逻辑
					result.data.setBlind_box_image("");
					sendGiftDirectly(result.data);
				}
				if (rootView != null) {
					// rootView is checked because the callback can arrive after the view is gone;
					// a multi gift then opens the combo area and restarts the countdown.
					if ("1".equals(multi)) {
						sendButton.setVisibility(View.GONE);
						multiSendLayout.setVisibility(View.VISIBLE);
						restartCountdown();
					}

				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				isRequestRunning = false;
				if (error != null) {
				   handleErrorAction(error);
				}
				// On error the combo state is reset so the plain send button returns.
				if (rootView != null) {
					resetMultiSend();
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}).setUserId(userId).setType(type).build().executeTask(new String[0]);
	}

	/**
	 * Queues multiClickCount units of the selected gift for every recipient in selectedUsers;
	 * nothing is queued when the count is 0 or no target is set.
	 */
	private void sendMultiGiftToRoom() {
		if (selectedGift == null ||
				multiClickCount == 0 ||
				StringUtils2.isEmptyValue(targetUserId)) {
			return;
		}
		GiftSendManager.getInstance().enqueueGifts(selectedGift, targetUserId, nickname, targetAvatar, giftNumber, multiClickCount, false, selectedUsers);
		Logger2.debug(LOG_TAG, "送礼物", "multiClickGiftNum:" + multiClickCount + ",giftNum:" + giftNumber);
	}

	private void showSendButton() {
		AppLogs.logWarningWithTag("Morgan","showBtnGift");
		sendButton.setVisibility(View.VISIBLE);
		multiSendLayout.setVisibility(View.GONE);
	}

	/**
	 * Blind-box gifts get a toast instead of the picker, since their count is fixed at 1.
	 */
	private void showGiftNumberPopup() {
		if (isBlindBox()) {
			ToastUtil.showCenterToast("盲盒礼物单次只能送1个哦");
			return;
		}
		// The popup is created once and reused; a null item means the custom-entry row, which
		// opens the input dialog, while a map item carries the chosen count under "number".
		if (numberPopup == null) {
			numberPopup = new DefaultGiftNumberListPopWindow(getActivity(), 0);
			numberPopup.setListener(new DefaultGiftNumberListPopWindow.GiftNumberListener() {
				@Override
				public void onItemSelected(int position, Object object) {
					if (object == null) {
						showGiftNumberDialog();
					}else {
						Map<String, String> map = (Map<String, String>) object;
						// Picking the count already shown changes nothing and keeps a running
						// combo alive; a new count ends the combo.
						if (!giftNumber.equals(map.get("number"))) {
							giftNumber = map.get("number");
							giftNumberText.setText(giftNumber);
							resetMultiSend();
						}
					}
					numberPopup.dismissPopup();
				}
			});
		}
		numberPopup.show(giftNumberLayout);
	}

	/**
	 * Custom count entry; confirming both sets the count and sends through selectDefaultGift, so
	 * entering a number is itself a send.
	 */
	private void showGiftNumberDialog() {
		if (getActivity() == null) {
			return;
		}
		GiftNumInputFragmentDialog giftNumDialog = new GiftNumInputFragmentDialog();
		giftNumDialog.setListener(new GiftNumInputFragmentDialog.GiftNumInputListener() {
			@Override
			public void cancel() {
			}

			@Override
			public void onConfirm(final String text) {
				// Applied after 350 ms rather than at once; an empty entry is dropped, and no
				// range check is made on the text.
				giftNumberText.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (StringUtils2.isEmptyValue(text)) {
							return;
						}
						giftNumber = text;
						giftNumberText.setText(giftNumber);
						resetMultiSend();
						selectDefaultGift();
					}
				}, 350);
			}
		});
		FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		giftNumDialog.show(fragTransaction, "GiftNumInputFragmentDialog");
	}

	/**
	 * Opens the recipient picker with the room id and the current comma-separated ids, using empty
	 * strings for nulls.
	 */
	private void openGiftMemberList() {
		Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
		intent.putExtra("KEY_ROOM_ID", StringUtils2.nullToEmpty(roomId));
		intent.putExtra("KEY_USERIDS", StringUtils2.nullToEmpty(targetUserId));
		startActivity(intent);
	}

	/**
	 * Ends a combo: stops the timer, zeroes multiClickCount, shows the plain button and puts
	 * countdownSeconds back to COUNTDOWN_MAX.
	 */
	private void resetMultiSend() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		multiClickCount = 0;
		showSendButton();
		countdownText.setText(countdownSeconds + "");
		countdownSeconds = COUNTDOWN_MAX;
	}

	/**
	 * Does nothing before onCreateView builds the timer or after onDestroy clears it; otherwise
	 * the count restarts from COUNTDOWN_MAX.
	 */
	private void restartCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownSeconds = COUNTDOWN_MAX;
			countdownText.setText(countdownSeconds + "");
			countdownTimer.start();
		}
	}

	/**
	 * Dispatches all clickable views of the panel; event codes go to liveCallback or
	 * parentCallback unchanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_ranking_contribute:
			case R.id.tv_ranking_contribute://主播贡献榜
				if (liveCallback != null) {
					liveCallback.onEventWithArgs(125, this.targetUserId, null, null);
				}
				break;
			// The recharge row only raises event 117 when RechargeManager asks for the
			// first-charge offer; otherwise a default toast is shown.
			case R.id.ll_live_recharge://充值
				if (RechargeManager.getInstance().shouldShowFirstCharge()) {
					if (liveCallback != null) {
						liveCallback.onEventWithArgs(117, targetUserId, null, null);
					}
				} else {
					CommonUtils.showDefaultToast(getActivity());
				}
				break;
			case R.id.btn_live_send_gift: //现实送礼按钮
				//空投礼物交给回调处理
				if (AirDropUtils.isAirDropGift(currentGiftOrNull())) {
					if (liveCallback != null) {
						liveCallback.onEvent(1015, null);
					}
					return;
				}

				// Without a recipient the send button opens the recipient picker instead of
				// sending.
				if (StringUtils2.isEmptyValue(targetUserId)) {
					ToastUtil2.showToast("请先选择送礼对象");
					openGiftMemberList();
					return;
				}
				selectDefaultGift();
				break;
			// Tapping the panel background broadcasts closeNotice with index 10.
			case R.id.rel_gift_root:
				Intent intent = new Intent(BroadcastActions.closeNotice);
				intent.putExtra("index", 10);
				ApplicationBase.instance.sendBroadcast(intent);
				break;
			case com.zq.ms.R.id.iv_avatar:
				if (liveCallback != null) {
					liveCallback.onEvent(1006, targetUserId);
				}
				break;
			// The more-gifts link needs a recipient and then raises event 119 with that id.
			case R.id.tv_more_gift:
				if (StringUtils2.isEmptyValue(targetUserId)) {
					ToastUtil2.showToast("请先选择送礼对象");
					return;
				}
				if (liveCallback != null) {
					liveCallback.onEventWithArgs(119, targetUserId, null, null);
				}
				break;
			case R.id.ll_gift_number:
				showGiftNumberPopup();
				break;
			case R.id.cl_users:
				openGiftMemberList();
				break;
		}
	}

	/**
	 * Sets the countdown start, builds the avatar image options, marks the panel visible and
	 * registers the gift receiver before any view exists.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.remove("Android:support:fragments");
		}
		this.countdownSeconds = COUNTDOWN_MAX;
		// Avatar options: RGB_565 bitmaps cached in memory and on disk, drawn rounded with a 180
		// dp radius, with the same default head image while loading and on failure.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 180f)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		IS_VISIBLE = true;
		registerGiftReceiver();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated once per fragment instance; on later calls the cached rootView is
		// detached from its old parent and returned, so setup below is not repeated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_live_gift_for_chatroom, container, false);
			avatarList = rootView.findViewById(R.id.recyclerView_avatar);
			// Every avatar after the first gets a negative left offset, so the strip overlaps by
			// ITEM_SPACING_PX.
			avatarList.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					int position = parent.getChildAdapterPosition(view);
					if (position != 0) {
						outRect.left = -ITEM_SPACING_PX;
					}
				}
			});
			// The adapter wraps avatarMembers itself, so onMessageEvent and refreshTargetInfo
			// change that list in place and then notify.
			avatarAdapter = new MultiTypeAdapter(avatarMembers);
			avatarAdapter.register(GiftUsersMember.class, new GiftMemberAvatarBinder());
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			avatarList.setLayoutManager(linearLayoutManager);
			avatarList.setAdapter(avatarAdapter);
			bannerView = rootView.findViewById(R.id.iv_banner);
			selectGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
			normalTabRadio = (RadioButton) rootView.findViewById(R.id.rb_select1);
			tabTwoRadio = (RadioButton) rootView.findViewById(R.id.rb_select2);
			nobleTabRadio = (RadioButton) rootView.findViewById(R.id.rb_select4);
			tabThreeRadio = (RadioButton) rootView.findViewById(R.id.rb_select3);
			redPacketRadio = (RadioButton) rootView.findViewById(R.id.rb_red_packet);

			// Tab switches: normal and noble tabs store the tab in GiftFragment.selectedTab, show
			// the cached list at once, start a network request and clear the selection.
			selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					switch (checkedId) {
						case R.id.rb_select1://普通礼物
							GiftFragment.selectedTab = 0;
							loadGiftCache();
							new LiveGiftListAsyncTask(getActivity(), GiftChatRoomFragment.this,
									"chatroom", roomType == 2).executeTask(new String[]{"2", targetUserId, roomId});
							selectedGift = null;
							showSendButton();
							break;
						case R.id.rb_select3:
							// The third tab needs a recipient: without one it unchecks itself and
							// opens the picker; with one it raises event 119.
							if (StringUtils2.isEmptyValue(targetUserId)) {
								ToastUtil2.showToast("请先选择送礼对象");
								tabThreeRadio.setChecked(false);
								openGiftMemberList();
								return;
							}
							if (liveCallback!=null){
								liveCallback.onEventWithArgs(119,targetUserId,null,null);
							}
							break;
						// Noble tab requests list type "3", the normal tab type "2"; both pass the
						// recipient and room id.
						case R.id.rb_select4://贵族礼物
							GiftFragment.selectedTab = 1;
							loadNobleGiftCache();
							new NobleGiftListTask(getActivity(), GiftChatRoomFragment.this
									, "chatroom", roomType == 2)
									.executeTask(new String[]{"3", targetUserId, roomId});
							selectedGift = null;
							showSendButton();
							break;
						// The red packet tab selects a default gift by broadcasting it, so the
						// receiver above does the selection work.
						case R.id.rb_red_packet://红包
							Intent i = new Intent(BroadcastActions.liveGiftSelectedUpdate);
							i.putExtra("live_selected_gift", CommonUtils.createDefaultGift());
							ApplicationBase.instance.sendBroadcast(i);
							break;
					}
				}
			});
			presentLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
			presentLayout.setOnClickListener(this);
			familyMemberView = rootView.findViewById(R.id.familyGiftMemberView);
			familyMemberView.setmCallback(memberSelectListener);
			familyMemberView.setRoomId(roomId);
			giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
			giftRootLayout.setOnClickListener(this);
			totalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
			usersLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_users);
			usersLayout.setOnClickListener(this);
			moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
			moreGiftText.setOnClickListener(this);
			giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
			giftNumberLayout.setOnClickListener(this);
			giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);
			viceAnchorLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
			if (StringUtils2.isNotEmptyValue(targetUserId) && targetUserId.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
				viceAnchorLayout.setVisibility(View.GONE);
			} else {
				viceAnchorLayout.setVisibility(View.VISIBLE);
			}

			giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
			giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				// Stores the visible page for the active tab so currentGiftOrDefault and
				// loadGiftCache can find the same page later.
				@Override
				public void onPageSelected(int position) {
					updateDots(position);
					if (GiftFragment.selectedTab == 0) {//普通礼物
						GiftFragment.normalPageIndex = position;
					} else if (GiftFragment.selectedTab == 1) {//贵族礼物
						GiftFragment.noblePageIndex = position;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			sendButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
			sendButton.setOnClickListener(this);
			multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
			// Each press in the combo area restarts the 20-second countdown and sends one more
			// batch; returning true consumes the whole gesture.
			multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						restartCountdown();
						handleSend();
					}
					return true;
				}
			});
			countdownText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
			countdownText.setText(countdownSeconds + "");
			goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
			dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
			rechargeView = (TextView) rootView.findViewById(R.id.tv_rechage);
			rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);
			nicknameView = (TextView) rootView.findViewById(com.zq.ms.R.id.tv_nickname);
			avatarView = (ImageView) rootView.findViewById(com.zq.ms.R.id.iv_avatar);
			avatarView.setOnClickListener(this);
			contributeView = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
			contributeLayout = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);

			ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(avatarUrl) ? "" : avatarUrl, avatarView, imageOptions);

			viceAnchorLayout.setVisibility(View.VISIBLE);
			contributeView.setOnClickListener(this);
			contributeLayout.setOnClickListener(this);
			rechargeLayout.setOnClickListener(this);
			// Shares giftPages with the adapter, which is why fillGiftPages must refill that list
			// rather than replace it.
			pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 1, getChildFragmentManager(), giftPages);
			giftPager.setAdapter(pagerAdapter);
			// Shows the cached list before the network request below returns, restoring the saved
			// normal page.
			loadGiftCache();
			// The timer is built after countdownText exists, because its callbacks write to that
			// view.
			countdownTimer = new ViewCountDownTimer(COUNTDOWN_MILLIS, 100);
			countdownTimer.setListener(GiftChatRoomFragment.this);
			new LiveGiftListAsyncTask(getActivity(), this,
					"chatroom", roomType == 2).executeTask(new String[]{"2", targetUserId, roomId});

			// Starts from the stored balance; a non-numeric stored value would throw here.
			if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
				goldCoinText.setText(PrefsStore.getString("goldcoin", ""));
				goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
			}
			refreshTargetInfo();
			// Fetches the current gold balance; onSuccess3 handles the REQUEST_GOLD_COIN result by
			// updating the label, preferences and goldCoins.
			new LiveUrlAsyncTask(this).executeTask(new String[]{"goldcoin"});
		} else {
			// A reused view still attached to a previous container must be removed before the
			// fragment manager adds it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Unregisters the receiver and nulls it so a second call does not unregister twice, then stops
	 * and drops the timer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != giftSelectReceiver && getActivity() != null) {
			getActivity().unregisterReceiver(giftSelectReceiver);
			giftSelectReceiver = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		IS_VISIBLE = false;
	}

	/**
	 * Lets the host release its own resources when the view is destroyed; rootView itself is kept
	 * for reuse.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger2.debug(LOG_TAG, "onDestroyView");
		if (releaseListener != null) {
			releaseListener.release();
		}
	}

	/**
	 * Resets the shared tab and normal page index so a later panel opens on the first normal page;
	 * noble indexes are left as they are.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		GiftFragment.selectedTab = 0;
		GiftFragment.normalPageIndex = 0;
		Logger2.debug(LOG_TAG, "onDetach");
	}

	/**
	 * When the countdown runs out the label shows 0 and the combo ends.
	 */
	@Override
	public void onFinish() {
		countdownText.setText("0");
		resetMultiSend();
	}

	/**
	 * EVENT_CODE_0089 replaces the recipient list, and EVENT_CODE_0107 replaces the gold balance.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		switch (event.getKey()) {
			case "EVENT_CODE_0089":
				// Only handled once the view exists, since it writes to nicknameView and
				// avatarAdapter.
				if (event.getValue() instanceof List && nicknameView != null && avatarAdapter != null) {
					List<GiftUsersMember> targetUsers = (List<GiftUsersMember>) event.getValue();
					nickname = "";

					targetAvatar = "";

					targetUserId = "";
					avatarMembers.clear();
					selectedUsers.clear();
					// An empty list clears every recipient field, shows the placeholder label and
					// leaves the combo untouched.
					if (EmptyUtils.isEmpty(targetUsers)) {
						avatarAdapter.notifyDataSetChanged();
						nicknameView.setText("选择送礼对象");
						return;
					}
					// Every chosen user goes to selectedUsers, and targetUserId becomes their
					// comma-joined ids.
					selectedUsers.addAll(targetUsers);
					targetUserId = joinUserIds(targetUsers);

					// One user sets nickname and avatar; with more than four only the first four
					// avatars are shown, e.g. six users show four avatars and the label reads six
					// people.
					if (targetUsers.size() == 1) {
						GiftUsersMember values = targetUsers.get(0);
						nickname = StringUtils2.nullToEmpty(values.getNickname());
						targetAvatar = StringUtils2.nullToEmpty(values.getAvatar());
						avatarMembers.add(values);
					} else if (targetUsers.size() > 4) {
						List<GiftUsersMember> newLst = targetUsers.subList(0, 4);
						avatarMembers.addAll(newLst);
					} else {
						avatarMembers.addAll(targetUsers);
					}
					if (targetUsers.size() > 1) {
						nicknameView.setText("共" + targetUsers.size() + "人");
					} else {
						nicknameView.setText(nickname);
					}
					avatarAdapter.notifyDataSetChanged();
					// The parent is told of the new recipients as event 20, and any running combo
					// is ended.
					if (parentCallback != null) {
						parentCallback.onEventWithArgs(20, targetUserId, nickname, null);
					}
					resetMultiSend();
				}
				break;
			// The balance arrives as text; StringUtils2.parseInt turns it into goldCoins.
			case "EVENT_CODE_0107":
				if (event.getValue() instanceof String) {
					goldCoins = StringUtils2.parseInt((String) event.getValue());
					if (goldCoinText != null) {
						goldCoinText.setText(String.valueOf(goldCoins));
					}
				}
				break;
		}
	}

	/**
	 * Stops the countdown and clears IS_VISIBLE; a combo in progress reports its remaining seconds
	 * by broadcast.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		IS_VISIBLE = false;
		// Nothing is broadcast when the countdown is finished (0) or untouched or reset
		// (COUNTDOWN_MAX), so only values 1 to 199 are sent as "process".
		if (countdownSeconds <= 0 || countdownSeconds >= COUNTDOWN_MAX) {
			return;
		}
		Intent intent = new Intent(BroadcastActions.liveGiftLinkAnimation);
		intent.putExtra("process", countdownSeconds);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLogs.logWarningWithTag("Morgan","GiftFragment_onStart");
	}

	@Override
	public void onStart2(int requestType, Map<String, Object> params) {

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger2.debug(LOG_TAG, "onStop");
	}

	/**
	 * Handles async results; nothing is done once the fragment has no activity.
	 */
	@Override
	public void onSuccess3(int requestType, Map<String, Object> params) {
		if (getActivity() == null) {
			return;
		}
		// Dialog info: a null result gives a failure toast, status "0" shows a tips dialog whose
		// confirm opens the tag through NavigationHelper, and any other status sends the gift.
		if (requestType == 1) {
			final DialogInfo dialogInfo = (DialogInfo) params.get("dialogInfo");
			String type = (String) params.get("type");
			if (dialogInfo == null) {
				Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
			} else if (dialogInfo.getStatus().equals("0")) {
				LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
				dialog.setTitle("温馨提示");
				dialog.setSwitchText(dialogInfo.getText());
				dialog.setCancelText(dialogInfo.getButton_cancel());
				dialog.setOkText(dialogInfo.getButton_ok());
				dialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
					@Override
					public void cancel() {
					}

					@Override
					public void onConfirm(String boolString) {
						NavigationHelper.handleUrl(dialogInfo.getTag(), getActivity());
					}
				});
				FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				dialog.show(fragTransaction, "LiveTipsFragmentDialog");
			} else {
				sendGift(false);
			}
		} else if (requestType == REQUEST_NOBLE_GIFT_LIST) {
			String resultStr = (String) params.get("resultStr");
			if (!StringUtils2.isEmptyValue(resultStr)) {
				List<Gift> gifts = parseGifts(resultStr);
				if (nobleTabRadio.isChecked()) {//再添加一个空的用于占位
					Gift gift = new Gift();
					gift.setName("");
					gifts.add(gift);
				}
				fillGiftPages(gifts);
				initDots();
				notifyPagerChanged();
				resetNumberIfSingle();
				CommonUtils.setRadioHongbaoVisible(redPacketRadio, resultStr);
			}
		}
		// Starts a separate if-chain, so a noble result also passes these tests but matches
		// neither branch.
		if (requestType == REQUEST_GIFT_LIST) {
			String resultStr = (String) params.get("resultStr");
			if (!StringUtils2.isEmptyValue(resultStr)) {
				List<Gift> gifts = parseGifts(resultStr);
				fillGiftPages(gifts);
				initDots();
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
					// Returns to the saved normal page only when the new list still has that many
					// pages.
					if (GiftFragment.normalPageIndex < pagerAdapter.getCount()) {
						giftPager.setCurrentItem(GiftFragment.normalPageIndex);
					}
				}
				resetNumberIfSingle();
				CommonUtils.setRadioHongbaoVisible(redPacketRadio, resultStr);
			}
		} else if (requestType == REQUEST_GOLD_COIN) {
			String resultStr = (String) params.get("resultStr");
			if (!StringUtils2.isEmptyValue(resultStr)) {
				ServerInfoParser serverInfoParser = new ServerInfoParser();
				GoldCoinJiFenEntity entity = serverInfoParser.parseGoldCoinJiFen(resultStr);
				if (entity != null && !StringUtils2.isEmptyValue(entity.getGoldcoin())) {
					goldCoinText.setText(entity.getGoldcoin());
					PrefsStore.commitString("goldcoin", entity.getGoldcoin());
					ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
					goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", "0"));
				}
			}
		}
	}

	public FamilyGiftMemberView getFamilyGiftMemberView(){
		return familyMemberView;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	/**
	 * Splits gifts into pages of ten: with 23 gifts, indexes 9 and 19 close pages and the last
	 * index closes the rest, giving pages of 10, 10 and 3; an empty list leaves no pages.
	 */
	private void fillGiftPages(List<Gift> gifts) {
		pageGifts.clear();
		giftPages.clear();
		for (int index = 0; index < gifts.size(); index++) {
			Gift gift = gifts.get(index);
			pageGifts.add(gift);
			// ti and pi are taken before the page is closed, so they give the gift's slot and the
			// page that holds it.
			int ti = pageGifts.size() - 1;
			int pi = giftPages.size();
			if (index % 10 == 9) {
				giftPages.add(pageGifts);
				pageGifts = new ArrayList<>();
			} else if (index == gifts.size() - 1) {
				giftPages.add(pageGifts);
			}

			// A gift matching giftId sets the normal page and slot, even when the list being paged
			// is the noble one.
			if (StringUtils2.nullToEmpty(giftId).equals(gift.getId())) {
				GiftFragment.normalPageIndex = pi;
				GiftFragment.normalGiftIndex = ti;
			}
		}
		// The first gift decides whether the number picker is shown, using the same rule as the
		// receiver.
		if (gifts.size() > 0) {
			Gift gift = gifts.get(0);
			if (gift != null) {
				if ("0".equals(gift.getAnim_type()) || "1".equals(gift.getAnim_type())
					|| StringUtils2.parseLongOrZero(gift.getPrice()) > 0){
					giftNumberLayout.setVisibility(View.VISIBLE);
				}else {
					giftNumberLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The label is only updated when the view exists and both id and nickname are non-empty;
	 * avatars are not touched here.
	 */
	public void setTargetInfo(String targetUserId, String nickname, String targetAvatar) {
		this.targetUserId = targetUserId;
		this.nickname = nickname;
		this.targetAvatar = targetAvatar;
		if (StringUtils2.isNotEmptyValue(this.targetUserId) && nicknameView != null && StringUtils2.isNotEmptyValue(this.nickname)) {
			nicknameView.setText(this.nickname);
		}
	}

	public void setLiveCallback(EventCallback liveCallback) {
		this.liveCallback = liveCallback;
	}

	/**
	 * GiftBannerHelper fills the list from the JSON text and binds the banner view as it goes.
	 */
	private List<Gift> parseGifts(String resultStr) {
		List<Gift> gifts = new ArrayList<>();
		GiftBannerHelper.bindGiftBanner(getActivity(), resultStr, gifts, bannerView);
		return gifts;
	}

	/**
	 * Turns nickname, id and avatar set before the view existed into one recipient in both lists;
	 * without nickname nothing changes, and without id or avatar only the label is set.
	 */
	private void refreshTargetInfo() {
		if (StringUtils2.isEmptyValue(nickname)) {
			return;
		}
		nicknameView.setText(nickname);
		if (com.obdario.common.util.StringUtils2.isNullOrEmpty(targetUserId)
			|| com.obdario.common.util.StringUtils2.isNullOrEmpty(targetAvatar)) {
			return;
		}
		if (avatarAdapter == null) {
			return;
		}
		GiftUsersMember member = new GiftUsersMember();
		member.setAvatar(targetAvatar);
		member.setUserid(targetUserId);
		member.setNickname(nickname);
		avatarMembers.clear();
		avatarMembers.add(member);
		selectedUsers.clear();
		selectedUsers.add(member);
		avatarAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns selectedGift, or the gift at the saved page and slot of the active tab, or null when
	 * an index is out of range.
	 */
	private Gift currentGiftOrDefault() {
		Gift gift = selectedGift;
		if (gift == null) {
			int tabIndex = -1;
			int giftIndex = -1;
			if (GiftFragment.selectedTab == 0) {
				//普通礼物
				tabIndex = GiftFragment.normalGiftIndex;
				giftIndex = GiftFragment.normalPageIndex;
			} else if (GiftFragment.selectedTab == 1) {
				//贵族礼物
				tabIndex = GiftFragment.nobleGiftIndex;
				giftIndex = GiftFragment.noblePageIndex;
			}
			if (giftIndex != -1 && tabIndex != -1) {
				if (giftPages != null && giftPages.size() > giftIndex) {
					List<Gift> list = giftPages.get(giftIndex);
					if (list != null && list.size() > tabIndex) {
						gift = list.get(tabIndex);
					}
				}
			}
		}
		return gift;
	}


	/**
	 * Cached list for the current user under the chatroom key; an empty cache leaves the pages as
	 * they are.
	 */
	private void loadGiftCache() {
		String cacheResult = AppCacheDao.getInstance(UserSession.getInstance().getUserId())
				.getValue("KEY_LIVE_GIFT_LIST_CACHE_" + "chatroom");
		if (StringUtils2.isNullOrEmpty(cacheResult)) {
			return;
		}
		fillGiftPages(parseGifts(cacheResult));
		initDots();
		notifyPagerChanged();
		// Needs pagerAdapter, which onCreateView creates before its own call here.
		if (GiftFragment.normalPageIndex < pagerAdapter.getCount()) {
			giftPager.setCurrentItem(GiftFragment.normalPageIndex);
		}
		CommonUtils.setRadioHongbaoVisible(redPacketRadio, cacheResult);
		resetNumberIfSingle();
	}

	/**
	 * Same as loadGiftCache but for the noble key, with the placeholder gift added when the noble
	 * tab is checked and no page restore.
	 */
	private void loadNobleGiftCache() {
		String cacheResult = AppCacheDao.getInstance(UserSession.getInstance().getUserId())
				.getValue("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + "chatroom");
		if (StringUtils2.isNullOrEmpty(cacheResult)) {
			return;
		}
		List<Gift> gifts = parseGifts(cacheResult);
		if (nobleTabRadio.isChecked()) {
			//再添加一个空的用于占位
			Gift gift = new Gift();
			gift.setName("");
			gifts.add(gift);
		}
		fillGiftPages(gifts);
		initDots();
		notifyPagerChanged();
		CommonUtils.setRadioHongbaoVisible(redPacketRadio, cacheResult);
		resetNumberIfSingle();
	}

	/**
	 * Same lookup as currentGiftOrDefault; used by the send button to spot airdrop gifts before a
	 * recipient is required.
	 */
	private Gift currentGiftOrNull() {
		Gift gift = selectedGift;
		if (gift == null) {
			int tabIndex = -1;
			int giftIndex = -1;
			if (GiftFragment.selectedTab == 0) {
				//普通礼物
				tabIndex = GiftFragment.normalGiftIndex;
				giftIndex = GiftFragment.normalPageIndex;
			} else if (GiftFragment.selectedTab == 1) {
				//贵族礼物
				tabIndex = GiftFragment.nobleGiftIndex;
				giftIndex = GiftFragment.noblePageIndex;
			}
			if (giftIndex != -1 && tabIndex != -1) {
				if (giftPages != null && giftPages.size() > giftIndex) {
					List<Gift> list = giftPages.get(giftIndex);
					if (list != null && list.size() > tabIndex) {
						gift = list.get(tabIndex);
					}
				}
			}
		}
		return gift;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setGiftNumber(String giftNumber) {
		this.giftNumber = giftNumber;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public void setComboNumber(String comboNumber) {
		this.comboNumber = comboNumber;
	}

	public void setTargetAvatar(String targetAvatar) {
		this.targetAvatar = targetAvatar;
	}

	public int getMultiClickCount() {
		return multiClickCount;
	}

	public String getComboNumber() {
		return comboNumber;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getTargetAvatar() {
		return targetAvatar;
	}

	public Gift getSelectedGift() {
		return selectedGift;
	}

	public void setExtraInfo(String x) {
		extraInfo = x;
	}

	public void setExtraMessage(String extraMessage) {
		this.extraMessage = extraMessage;
	}

	/**
	 * Combo tap: checks blind-box rules and balance, adds the count to multiClickCount, deducts
	 * gold locally and queues or requests the gift.
	 */
	public void handleSend() {
		Logger2.debug(LOG_TAG, "送礼物", "handleSend");

		// A tap with no gift or no price does nothing.
		if (selectedGift == null || StringUtils2.isEmptyValue(selectedGift.getPrice())) {
			return;
		}
		if (isBlindBox()) {
			if (!checkGiftLimit()) {
				return;
			}
		}
		int count = 1;
		if (!StringUtils2.isEmptyValue(targetUserId)) {
			String[] ids = StringUtils2.nullToEmpty(targetUserId).split(",");
			if (EmptyUtils.isNotEmpty(ids)) {
				count = ids.length;
			}
		}
		// Balance check in int: with price 10, count 5 and two recipients the cost is 100, so a
		// balance of 100 passes and one of 99 raises event 117 once.
		if (goldCoins <= 0 ||
				goldCoins < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber) * count) {
			if (liveCallback != null && !rechargePending) {
				Logger2.debug(LOG_TAG, "送礼物", "mCallBack 117");
				rechargePending = true;
				liveCallback.onEventWithArgs(117, targetUserId, null, null);
			}
			return;
		}
		// The combo total grows by the chosen count per tap, e.g. two taps at count 5 give 10.
		if (!StringUtils2.isEmptyValue(giftNumber)) {
			multiClickCount += Integer.parseInt(giftNumber);
		} else {
			multiClickCount = multiClickCount + 1;
		}
		Logger2.debug(LOG_TAG, "送礼物", "handleSend 准备计算金币");
		// Gold is deducted before the send is queued or requested, and it is not restored if that
		// send later fails.
		deductGoldCoins();

		if (isBlindBox()) {
			sendGiftRequest();
		} else {
			sendMultiGiftToRoom();
		}
	}

	/**
	 * Broadcasts the gift, the per-tap count and the combo total with from set to 10.
	 */
	public void sendMultiSendBroadcast() {
		Logger2.debug(LOG_TAG, "送礼物", "关闭礼物发送层 multiSend");

		Intent intent = new Intent(BroadcastActions.giftLiveSend);
		intent.putExtra("from", 10);
		intent.putExtra("gift", selectedGift);
		intent.putExtra("multiClickNum", giftNumber);
		intent.putExtra("totalMultiGiftNum", multiClickCount);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * Reloads goldCoins from preferences when a value is stored; the label is not updated here.
	 */
	public void refreshGoldCoins() {
		if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
			goldCoins = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
		}
	}

	/**
	 * Needs initDots to have run; out-of-range pages are ignored, and otherwise only the given
	 * page's dot stays enabled.
	 */
	private void updateDots(int pageIndex) {
		if (pageIndex < 0 || pageIndex > dotViews.length - 1) {
			return;
		}
		dotViews[pageIndex].setEnabled(true);// 选中
		for (int idx = 0; idx < dotViews.length; idx++) {
			if (idx != pageIndex) {
				dotViews[idx].setEnabled(false);// 不选中
			}
		}
	}

	public void setMultiClickCount(int multiClickCount) {
		this.multiClickCount = multiClickCount;
	}

	public String getHostName() {
		return hostName;
	}

	public String getGiftNumber() {
		return giftNumber;
	}

	/**
	 * Builds the room chat key from the room id and the logged-in user id; it is used when gift
	 * messages are sent.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
		this.roomChatKey = "roomchat_" + roomId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Queues a server-chosen gift exactly once with count "1" and no avatar, passing true where
	 * sendMultiGiftToRoom passes false.
	 */
	private void sendGiftDirectly(Gift gift) {
		GiftSendManager.getInstance().enqueueGifts(gift, targetUserId, nickname, "", "1", 1, true, selectedUsers);
	}

	/**
	 * Starts a dialog-info request for the given type; its result is handled in onSuccess3.
	 */
	public void requestGiftsForType(String type) {
		new LiveDialogInfoAsyncTask(this).executeTask(new String[]{type});
	}

	/**
	 * Main send: isSucceess true skips the server pre-check, which is how the pre-check's success
	 * path and the confirm dialog re-enter this method.
	 */
	private void sendGift(boolean isSucceess) {
		if (isBlindBox()) {
			if (!checkGiftLimit()) {
				return;
			}
		}
		// Gifts with vcheck "1" are first checked by GiftSendTask; error 105 opens the confirm
		// dialog, 502 opens CommonDialogActivity, and other errors show their message.
		if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !isSucceess) {
			GiftSendTask task = new GiftSendTask(targetUserId, selectedGift.getId(), "1",
					"", roomId, "0", new AsyncTaskCallback<BaseBean>() {
				@Override
				public void doAfterAscTaskSuccess(BaseBean result) {
					sendGift(true);
				}

				@Override
				public void doAfterAscTaskError(ApiError error) {
					if (mContext == null) {
						return;
					}
					if (error.getErrorCode() == 105) {
						showGiftConfirmDialog(targetUserId, error.getErrorMsg());
					} else if (error.getErrorCode() == 502) {
						Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						ToastUtil.showToast(error.getErrorMsg());
					}
				}

				@Override
				public void dobeforeAscTask() {
				}
			});
			task.executeTask(new String[0]);
		} else {
			// Cost in long: price 20, count 3 and targets "7,8" need 20 * 3 * 2 = 120; a shorter
			// balance raises event 117 and stops.
			long totalPrice = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
			String[] ids = StringUtils2.nullToEmpty(targetUserId).split(",");
			int count = 1;
			if (EmptyUtils.isNotEmpty(ids)) {
				count = ids.length;
			}
			Logger2.debug(LOG_TAG, "COUNT==" + count);
			if (goldCoins <= 0 || goldCoins < (totalPrice * count)) {
				if (liveCallback != null) {
					liveCallback.onEventWithArgs(117, targetUserId, null, null);
				}
				return;
			}
			// Multi gifts open the combo area unless they are blind boxes; other gifts have their
			// count forced to 1.
			if ("1".equals(selectedGift.getMulti())) {
				if (!isBlindBox()) {
					sendButton.setVisibility(View.GONE);
					multiSendLayout.setVisibility(View.VISIBLE);
					restartCountdown();
				}
			} else {
				giftNumber = "1";
				giftNumberText.setText(giftNumber);
			}

			// Sets rather than adds, so each new send starts a fresh combo total before the
			// deduction.
			if (!StringUtils2.isEmptyValue(giftNumber)) {
				multiClickCount = Integer.parseInt(giftNumber);
			} else {
				multiClickCount = 1;
			}
			deductGoldCoins();
			if (isBlindBox()) {
				sendGiftRequest();
			} else {
				sendMultiGiftToRoom();
			}
		}
	}


	/**
	 * Builds a gift chat message as JSON holding the gift, the recipients, the count and the type,
	 * and sends it through ChatMessageManager on the room chat key.
	 */
	private void sendGiftMessage(Gift gift) {
		try {
			String memberno = SharePreferenceHelp.getInstance(ApplicationBase.instance)
					.getStringValue("userid");
			// Stops when there is no recipient or the recipient id is "8000".
			if (StringUtils2.isEmptyValue(targetUserId) || targetUserId.equals("8000")) {
				return;
			}
			ChatMessage chatMsg = new ChatMessage();
			final String giftjson = ImageLoaderConfig.JsonUtils.toJson(gift);// 转成JsonString
			JSONObject jsonobjectpresent = new JSONObject();
			jsonobjectpresent.put("gift", new JSONObject(giftjson));
			// The comma-joined ids are wrapped in brackets and read as a JSON array, so "12,34"
			// becomes a two-element array; text ids that are not valid JSON throw and the message
			// is dropped.
			JSONArray jsonArrayFroward = new JSONArray("[" + targetUserId + "]");
			jsonobjectpresent.put("Forward", jsonArrayFroward);
			jsonobjectpresent.put("giftNum", giftNumber);
			jsonobjectpresent.put("Type", giftType);
			// Several recipients mark the message with sendType "all".
			if (com.obdario.common.util.StringUtils2.nullToEmpty(targetUserId).contains(",")) {
				jsonobjectpresent.put("sendType", "all");
			}

			chatMsg.setBody(jsonobjectpresent.toString());
			chatMsg.setCreateTime((new Date().getTime()));
			chatMsg.setMsgID(memberno + Long.toString(System.currentTimeMillis()));
			chatMsg.setState(2);
			chatMsg.setCommType(6);
			chatMsg.setFromUserid(memberno);
			chatMsg.setToUserid(roomId);
			chatMsg.setMsgSendType("send");// send表示发送消息

			chatMsg.setShowName(ApplicationBase.getUserInfo().getNickname());
			chatMsg.setLocalFileName("played");// 标记礼物为已播放
			// FileLength carries the combo count, and blind-box gifts always carry 1.
			if (MessageTypeUtils.isBlindBoxGift(gift)) {
				chatMsg.setFileLength(1);//是盲盒礼物 只允许赠送一份
			} else {
				chatMsg.setFileLength(multiClickCount);// 连击数量
			}
			fillUserExt(chatMsg);

			// Without a room id nothing is sent and a failure toast is shown.
			if (!StringUtils2.isEmptyValue(roomId)) {
				String content = ChatMessageManager.buildGiftForwardMsg(chatMsg, extraMessage, extraInfo, null, null, null, null);
				ChatMessageManager.sendMessageByType("gift", content, roomChatKey+"");

				chatMsg.setGiftReceiver(nickname + "");
			} else {
				ToastHelper.getInstance().showBottomToast(getActivity(), "送礼失败");
				return;
			}
			// The built message is handed to liveCallback as event 1013; number and JSON errors
			// are swallowed.
			if (liveCallback != null) {
				liveCallback.onEvent(1013, chatMsg);
			}
		} catch (NumberFormatException e) {
		} catch (JSONException e) {
		}
	}

	/**
	 * Confirm dialog for error 105: the first button sends again without the pre-check, and any
	 * other pick reports to SendResultTask with the recipient and "roomchat", ignoring its result.
	 */
	private void showGiftConfirmDialog(final String targetUserId, String codeMsg) {
		// The dialog is created once and reused; its message is replaced on every call.
		if (confirmDialog == null) {
			confirmDialog = new CustomObdarioDialogs(mContext);
		}

		confirmDialog.setTitle("温馨提示");
		confirmDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object param1, Object param2) {
				if (pick.equals(DialogEnum.DialogPick.ok)) {//点击的确定
					sendGift(true);
				} else {
					SendResultTask task = new SendResultTask(targetUserId, "roomchat", new AsyncTaskCallback<SendResult>() {
						@Override
						public void doAfterAscTaskSuccess(SendResult result) {
						}

						@Override
						public void doAfterAscTaskError(ApiError error) {
						}

						@Override
						public void dobeforeAscTask() {
						}

					});
					task.executeTask(new String[0]);
				}
			}
		});
		confirmDialog.setMessageText(codeMsg);
		confirmDialog.setButtonTexts("继续赠送", "邀请Ta升级", null);
		confirmDialog.show();
	}

	/**
	 * Passes a live gift to liveCallback as event 1012.
	 */
	private void sendLiveGiftCallback(LiveGift gift) {
		if (liveCallback != null) {
			liveCallback.onEvent(1012, gift);
		}
	}


	public void setSelectedGift(Gift gift) {
		this.selectedGift = gift;
	}

	@Override
	public void onProgress(int requestType, Map<String, Object> params) {
	}

	/**
	 * Counts the combo down by one per tick and never below 0.
	 */
	@Override
	public void onTick2(long millis) {
		if (countdownSeconds <= 0) {
			countdownSeconds = 0;
			return;
		}
		countdownSeconds--;
		countdownText.setText(countdownSeconds + "");
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onError3(int requestType, Map<String, Object> params) {
	}

	/**
	 * Joins ids with commas and trims the last one: three users give "1,2,3", one user gives their
	 * id alone, and an empty list gives "".
	 */
	private String joinUserIds(List<GiftUsersMember> userList) {
		String targetUserIds = "";
		if (userList.size() > 1) {
			for (GiftUsersMember u : userList) {
				targetUserIds += u.getUserid() + ",";
			}
			// 去掉末尾的逗号
			if (StringUtils2.isNotEmptyValue(targetUserIds)) {
				targetUserIds = targetUserIds.substring(0, targetUserIds.length() - 1);
			}
		} else if (userList.size() == 1) {
			targetUserIds = userList.get(0).getUserid();
		}
		return targetUserIds;
	}

	/**
	 * Serializable carrier for a user id, nickname, gift id and avatar, with plain getters and
	 * setters.
	 */
	public static class GiftChatRoomParams implements Serializable {
		private String userid;
		private String nickanme;
		private String giftid;
		private String avatar;

		public String getAvatar() {
			return avatar;
		}

		public String getGiftid() {
			return giftid;
		}

		public String getNickanme() {
			return nickanme;
		}

		public String getUserid() {
			return userid;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setGiftid(String giftid) {
			this.giftid = giftid;
		}

		public void setNickanme(String nickanme) {
			this.nickanme = nickanme;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

	}


	public void setReleaseListener(ReleaseListener listener) {
		this.releaseListener = listener;
	}

	/**
	 * Receives event 20 with the new recipients whenever they change.
	 */
	public void setParentCallback(EventCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	/**
	 * Called from onDestroyView.
	 */
	public interface ReleaseListener {
		void release();
	}

	/**
	 * Attaches sender extras to the message: gender "1" uses the tuhao_honor level, others use the
	 * xingguang level when it is at least 2, and the charm_honor level otherwise.
	 */
	private void fillUserExt(ChatMessage chatMsg) {
		try {
			JSONObject obj = null;
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor bean = ApplicationBase.getUserInfo().getTuhao_honor();
				obj = ChatMessageManager.buildUserExt("", extraInfo, "", "",
						ApplicationBase.getUserInfo().getAvatar(), "", bean != null ? bean.getLevel() : "", "", "", "0", "0", null);
			} else {
				UserHonor honor = ApplicationBase.getUserInfo().getCharm_honor();
				XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
				// A non-numeric xingguang level throws NumberFormatException, which this method
				// does not catch.
				if (xingguang != null && !StringUtils2.isEmptyValue(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
					obj = ChatMessageManager.buildUserExt("", extraInfo, "", "",
							ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
				} else {
					obj = ChatMessageManager.buildUserExt("", extraInfo, "", "",
							ApplicationBase.getUserInfo().getAvatar(), "", "", honor != null ? honor.getLevel() : "", "", "0", "0", null);
				}

			}
			// The extras JSON is converted to UserExt through Gson; JSON errors leave the message
			// without extras.
			if (obj != null) {
				chatMsg.setUserExt(gson.fromJson(obj.toString(), UserExt.class));
			}
		} catch (JSONException e) {

		}
	}

	// ---- 聊天室打开礼物面板时的设置 ----

	private String selectedGiftId = "";
	/**
	 * These values are only stored by their setters and are not read in this class.
	 */
	private String giftScene = "";
	private String groupId = "";
	private String senderRole = "";
	private String reportScene = "";

	/** 打开面板时默认选中的礼物 id */
	public void setSelectedGiftId(String giftId) {
		// Also sets giftId, so the next fillGiftPages moves the saved normal page and slot to this
		// gift.
		this.selectedGiftId = giftId;
		setGiftId(giftId);
	}

	public void setGiftScene(String giftScene) {
		this.giftScene = giftScene;
	}

	/** 家族房为家族 id，其他房间为房间 id */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRole(String role) {
		this.senderRole = role;
	}

	public void setReportScene(String reportScene) {
		this.reportScene = reportScene;
	}

	/** 面板里弹出的家族成员选择层 */
	public View getPopupView() {
		// Returns the same family member view as getFamilyGiftMemberView.
		return familyMemberView;
	}

	/** 面板收起时关掉成员选择层 */
	public void onPanelClose() {
		// Safe to call before onCreateView; it does nothing until the view exists.
		if (familyMemberView != null) {
			familyMemberView.setVisibility(View.GONE);
		}
	}
}
