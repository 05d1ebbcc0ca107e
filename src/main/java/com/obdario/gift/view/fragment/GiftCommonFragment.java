/*
 * Shows a paged gift picker for one of several scenes chosen at construction, tracks the selected
 * gift and count, checks a locally cached gold balance, and sends gifts through a path chosen by
 * scene. onCreateView builds the views once, shows any cached gift list, then requests the list
 * and the balance; results arrive in onSuccess3, which cuts the gifts into pages of ten for the
 * pager. A picked gift arrives by broadcast into giftReceiver. The send button runs
 * selectedGiftSend into sendGiftFlow, and the combo button runs trySendGift and restarts the
 * countdown. The static page, row, column and tab fields are shared by every instance, and setters
 * such as setRoomId read giftScene, so the scene must be set first.
 */
package com.obdario.gift.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.TabLayoutUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.android.material.tabs.TabLayout;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.SendResultTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.gift.adapter.GiftCommonMemberAvatarBinder;
import com.obdario.gift.adapter.GiftCommonPagerAdapter;
import com.obdario.gift.model.GiftCountModel;
import com.obdario.gift.view.view.GiftCommonNumberInputDialog;
import com.obdario.gift.view.view.GiftCommonNumberView;
import com.obdario.gift.view.view.GiftListPopWindow;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.listener.GiftClickListener;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.asynctask.GoldCoinAsyncTask;
import com.obdario.live.asynctask.LiveDialogInfoAsyncTask;
import com.obdario.live.asynctask.LiveGiftListAsyncTask;
import com.obdario.live.asynctask.NobleGiftListTask;
import com.obdario.live.entity.DialogInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.GiftSendManager;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.family.dao.FamilyMemberDao;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用类型礼物列表
 */
@EventRegister
public class GiftCommonFragment extends BaseFragment implements ResultListener2, View.OnClickListener
		,ViewCountDownTimer.TickListener {
	/**
	 * Log tag passed to Logger2 when doSend starts.
	 */
	public static final String TAG = "GiftFragmentCommon";
	/** 普通礼物tab当前页 */
	public static int savedNormalPage;
	/** 普通礼物tab选中礼物所在页 */
	public static int savedNormalRow;
	/** 普通礼物tab选中礼物在该页内的位置 */
	public static int savedNormalColumn;
	/** 贵族礼物tab当前页 */
	public static int savedNobleePage;
	/** 贵族礼物tab选中礼物所在页 */
	public static int savedNobleRow;
	/** 贵族礼物tab选中礼物在该页内的位置 */
	public static int savedNobleColumn;
	/** 当前礼物tab：0 普通，1 贵族 */
	public static int giftTabType;
	/**
	 * Titles of the five tabs built by initTabs, added in this order; applyGiftConfig later shows
	 * or hides tabs by index 1, 3 and 4, so the order of these constants decides which tab each
	 * setting controls.
	 */
	private static final String EMPTY_STRING_1 = "";
	private static final String EMPTY_STRING_2 = "";
	private static final String EMPTY_STRING_3 = "";
	private static final String EMPTY_STRING_4 = "";
	private static final String EMPTY_STRING_5 = "";
	/**
	 * Request codes compared in onSuccess3: the normal list, the noble list and the gold balance
	 * each get their own branch, next to code 1 for the send dialog info.
	 */
	public static final int REQUEST_GIFT_LIST = 11;
	public static final int REQUEST_NOBLE_GIFT_LIST = 13;
	public static final int REQUEST_GOLD_COIN = 12;
	/**
	 * Computed once when the class loads, from the application context; initUserList applies it as
	 * a negative left offset so each avatar after the first overlaps the one before it by 5dp.
	 */
	private static final int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 5);
	/** 礼物面板是否处于显示状态 */
	public static boolean isVisibleGiftPanel = false;

	private LinearLayout llRecharge;
	/**
	 * Set by setRoomType; 0 makes chat-room blind-box requests use the family scene, and the gift
	 * list tasks in chat_room receive whether it equals 2.
	 */
	private int roomType;
	private TextView tvRechargeLabel;
	private String msgRoomName;
	private EventCallback callback;
	/**
	 * Kept for reference only; setConnectingMicUser also copies its nickname and avatar into the
	 * current receiver fields.
	 */
	private Micinguser connectingMicUser;
	private LinearLayout llUsers;
	/**
	 * In the live scene initUserList shows the receiver bar only when this user exists and
	 * isConnecting() is true, so setMicUser must be called before onCreateView to have that
	 * effect.
	 */
	private Micinguser micinguser;
	protected ImageView ivBanner;
	/**
	 * Live room host; checkLiveGiftLimit reads its room info and shows its consume tips dialog,
	 * and the dialog-info branch of onSuccess3 closes its send layer.
	 */
	private ContentFragment contentFragment;
	private DisplayImageOptions displayOptions;
	//连续送礼请求中
	private boolean isSending;
	/**
	 * Filled from gift_dialog by applyGiftConfig in the live scene, or by setButtonGiftDialog;
	 * checkLiveSend and sendGiftFlow pass it to GiftSendManager.showGiftDialog, which can stop the
	 * send.
	 */
	private DialogButton giftDialogButton;
	private TabLayout tabLayout;
	/**
	 * Text passed with giftDialogButton to showGiftDialog; refreshed from gift_toast on each fresh
	 * live list response.
	 */
	private String giftToast;
	private LinearLayout llGiftMulti;
	//是否在亲密环境中
	private boolean isIntimateScene;
	private GiftCommonNumberView numberView;
	/**
	 * One dot view per gift page, rebuilt by initDots; updateDots indexes into it, so initDots
	 * must run before any page is selected.
	 */
	private View[] dotViews;
	/** 当前要发送出去的礼物 */
	private Gift selectedGift;
	private FamilyMemberDao chatMsgSender;
	//倍数列表弹出框
	private GiftListPopWindow giftListPopWindow;
	/**
	 * Released in onDestroyView, while releaseListener is released later in onDestroy.
	 */
	private GiftChatRoomFragment.ReleaseListener chatRoomListener;
	//顶部选择送礼对象
	private View userTopLayout;
	private View userTopDivider;
	private View userSpaceView;
	private TextView userTipsView;
	private TextView userNameView;
	private TextView userNumberTipsView;
	private RecyclerView rvUserList;
	private MultiTypeAdapter userAdapter;
	private ViewPager viewPager;
	private Button btnSendGift;
	private View rlSendGiftMulti;
	private TextView tvCountdown;
	private ImageView ivScan;
	private UserInfo loginUser;
	/**
	 * Set by setTargetUser, which also copies its id, nickname and avatar into the receiver
	 * fields; the chat_video paths use its id for the verification request and when the receiver
	 * is the sender.
	 */
	private UserInfo targetUser;
	/** Viewpager适配器 */
	private GiftCommonPagerAdapter pagerAdapter;
	private LinearLayout llDots;
	private View rootView;
	private RelativeLayout relLivePresent;
	private LinearLayout llGiftTotal;
	private RelativeLayout relGiftRoot;
	//全局倒计时
	private ViewCountDownTimer countDownTimer;
	/** 礼物接收者用户id，多个用","隔开 */
	private String receiverId = "";
	private String userNickname;
	private String roomTitle;
	/**倒计时*/
	private int countdownValue;
	/**
	 * Message target derived in setRoomId: the room id itself for the chat and love scenes, or
	 * roomchat_ plus room id plus _ plus own id for chat_video, chat_room and live, so room 42 and
	 * user 7 give roomchat_42_7. It goes to SendGiftIntentService and into the forwarded gift
	 * message.
	 */
	private String sendUserIdTarget;
	private String roomId;
	/**
	 * Told with code 20, the joined receiver ids and the single receiver's nickname whenever the
	 * receiver selection event changes the receivers.
	 */
	private EventCallback countListener;
	private String category;
	private String userAvatar;
	/**
	 * Used only by closeGiftPanel in chat_video, which pops the back stack and removes this
	 * fragment through it.
	 */
	private FragmentManager fragmentManager;
	private TextView tvGoldCoin;
	/**
	 * Created on first use and reused; each showConfirmDialog call sets its title, message and
	 * listener again.
	 */
	private CustomObdarioDialogs confirmDialog;
	/** 当前页礼物 */
	private List<Gift> currentGiftPage = new ArrayList<>();
	/** 礼物列表，一页10个礼物 */
	private List<List<Gift>> giftPages = new ArrayList<>();
	/** 连送礼物数量 */
	private int multiSendCount = 0;
	/** 连送倒计时时长（毫秒） */
	public int maxCountdown = 9900;
	/** 连送倒计时时长（以100毫秒计） */
	public int countdownSeconds = 99;
	/**
	 * Room id passed to buildGiftForwardMsg together with msgRoomName when a gift message is
	 * saved.
	 */
	private String msgRoomId = "";
	/** 金币余额 */
	private int goldCoin = 0;
	/** 当前礼物数量 */
	private String giftNumber = "1";
	private String numberMode = "1";
	//顶部显示的头像
	private List<GiftUsersMember> topMembers = new ArrayList<>();
	//选中的用户列表
	private List<GiftUsersMember> selectedMembers = new ArrayList<>();
	/**
	 * Written as the Type field of the JSON body built in saveGiftMessage.
	 */
	private String messageType = "";
	/**
	 * Set when the chat-room combo path first reports a low balance with code 117; while it stays
	 * set, later combo taps skip that callback, so the host is not told again on every tap.
	 */
	public boolean isSendPending = false;
	/** 需要默认选中的礼物Id */
	private String lastGiftId = "";
	//最多显示的头像数量
	private int maxVisibleUsers = 0;
	/**
	 * Stamped onto gifts in the love_home scene; sendBlindBoxService also copies the opened gift's
	 * fields into the original when this equals lovehome.
	 */
	private String comefrom = "";
	private String loveUserId = "";
	/** 是否跳转金币不足处理 */
	private boolean goldJumpEnabled = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Each action is acted on only in the
	 * scenes listed in its switch: the chat action only in new_chat, the live action in the other
	 * scenes; any other scene leaves the selection as it was.
	 */
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
	   @Override
	   public void onReceive(Context context, Intent intent) {
		   if (intent == null) {
			   return;
		   }
			if (BroadcastActions.ACTION_CHAT_GIFT_SELECTED.equals(intent.getAction())) {
				switch (giftScene) {
					case "new_chat":
						if (pagerAdapter != null) {
							pagerAdapter.notifyDataSetChanged();
						}
						// The pager is notified before the gift is read; a broadcast without the
						// extra leaves selectedGift null, so only refreshNumberState runs.
						selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
						if (selectedGift != null) {
							showSendButton();
							if (llGiftMulti == null) {
								return;
							}
							// The count row shows when anim_type is "0" or the price parses above
							// zero, so price "0" with anim_type "2" hides it. If llGiftMulti is
							// not built yet the handler returns before refreshNumberState.
							if ("0".equals(selectedGift.getAnim_type()) || !(StringUtils2.parseLongOrZero(selectedGift.getPrice()) <= 0)) {
								llGiftMulti.setVisibility(View.VISIBLE);
							} else {
								llGiftMulti.setVisibility(View.GONE);
							}
						}
						refreshNumberState();
						break;
				}
		   }else if (BroadcastActions.ACTION_LIVE_GIFT_SELECTED.equals(intent.getAction())) {
			   switch (giftScene) {
				   case "chat_video":
				   case "chat_room":
				   case "love_home":
				   case "intimate_imprint":
				   case "cp":
				   case "gift_wall":
				   case "guard_list":
				   case "guard_details":
				   case "live":
					   if (pagerAdapter != null) {
						   pagerAdapter.notifyDataSetChanged();
					   }
					   selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
					   if (selectedGift != null) {
						   showSendButton();
						   btnSendGift.setVisibility(View.VISIBLE);
						   // chat_video uses the same rule as new_chat, while the other live
						   // scenes also show the count row for anim_type "1".
						   if ("chat_video".equals(giftScene)){
							   if ("0".equals(selectedGift.getAnim_type()) || !(StringUtils2.parseLongOrZero(selectedGift.getPrice()) <= 0)){
								   llGiftMulti.setVisibility(View.VISIBLE);
							   } else {
								   llGiftMulti.setVisibility(View.GONE);
							   }
						   } else {
							   if ("0".equals(selectedGift.getAnim_type()) || "1".equals(selectedGift.getAnim_type()) || !(StringUtils2.parseLongOrZero(selectedGift.getPrice()) <= 0)){
								   llGiftMulti.setVisibility(View.VISIBLE);
							   } else {
								   llGiftMulti.setVisibility(View.GONE);
							   }
						   }
					   }
					   refreshNumberState();
					   break;
			   }
		   }
	   }
	};

	private GsonParser jsonParser = new GsonParser();
	/** 发送礼物界面展示时的来源场景 */
	private String giftScene = "";
	/** 礼物列表类型 */
	private String giftListType;

	/**
	 * 私聊等场景送礼
	 * @param isConfirm 是否为连送
	 * @return true- 已发送    false - 未发送
	 */
	private boolean doSend(boolean isConfirm) {
		Logger2.printLog(GiftCommonFragment.TAG, "", "doSend");
		// Calling isBlindBoxGift also fills selectedGift from the saved position when it is null.
		// A blind-box or single-only gift with a count above 1 is reset to 1 and the send is
		// abandoned, so the user must tap again with the corrected count.
		boolean blindBox = isBlindBoxGift();
		String emptyNumber = "";
		if (blindBox && StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.showShort("盲盒礼物单次只能送1个哦");
			return false;
		}
		if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.showShort("该礼物单次只能送1个哦");
			return false;
		}
		// Total cost, e.g. price 20 times count 10 is 200. Long.parseLong throws
		// NumberFormatException if the price or count is not a plain integer string.
		long totalGiftPrice = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
		int userCoin = goldCoin; //拿到当前余额
		// A zero balance fails here even for a gift that costs nothing; any failing balance falls
		// through to the code 117 callback at the end.
		if (userCoin > 0 && userCoin >= totalGiftPrice) {
			// Combo gifts swap in the combo button and start its countdown; other gifts have their
			// count forced back to 1 before sending.
			if ("1".equals(selectedGift.getMulti())) {
				showMultiSendButton();
			}else {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
			}

			// Unlike the combo check paths, this sets the running total to the current count
			// instead of adding to it.
			if (!StringUtils2.isEmptyValue(giftNumber)) {
				multiSendCount = Integer.parseInt(giftNumber);
			} else {
				multiSendCount = 1;
			}

			if (!NetworkUtils.isNetworkAvailable(true)) {
				ToastUtil.show("");
				return false;
			}
			String num = giftNumber;
			// The balance is read back from preferences as a string before deductGold changes it,
			// and is reused for the warning check and the later progress decision.
			String gold = PrefsStore.getString("goldcoin", "0");
			// A true result means a warning was shown, so the send stops before any gold is
			// deducted.
			if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, num, gold)) {
				return false;
			}
			// The local balance drops before the request is made, so the label and the stored
			// goldcoin value change at once.
			deductGold();

			// Blind boxes go through a GiftTask that first learns which gift was opened; only the
			// other branch starts the send service directly.
			if (isBlindBoxGift()) {
				if ("love_home".equals(giftScene)) {
					selectedGift.setComefrom(getComefrom());
					selectedGift.setLove_userid(getLoveUserId());
				} else if ("intimate_imprint".equals(giftScene)) {
					selectedGift.setComefrom("intimate_imprint");
				} else if ("".equals(giftScene) || "gift_wall".equals(giftScene) || "guard_list".equals(giftScene) || "guard_details".equals(giftScene)) {
					selectedGift.setComefrom(giftScene);
				}
				sendBlindBoxResult(gold);
			}else {
				// indexFrom is 0 for love_home, intimate_imprint and the wall and guard scenes and
				// 1 for the remaining scenes; it travels with the gift into the service and the
				// broadcast.
				if ("love_home".equals(giftScene)) {
					selectedGift.setIndexFrom(0);
					selectedGift.setComefrom(getComefrom());
					selectedGift.setLove_userid(getLoveUserId());
				} else if ("intimate_imprint".equals(giftScene)) {
					selectedGift.setIndexFrom(0);
					selectedGift.setComefrom("intimate_imprint");
				} else if (!"".equals(giftScene) && !"gift_wall".equals(giftScene) && !"guard_list".equals(giftScene) && !"guard_details".equals(giftScene)){
					selectedGift.setIndexFrom(1);
				}else {
					selectedGift.setIndexFrom(0);
					selectedGift.setComefrom(giftScene);
				}

				// The service receives the gift, the derived message target, the count, and
				// key_from_scene "1" when this call came from a combo tap.
				getActivity().startService(
						new Intent(getActivity(), SendGiftIntentService.class)
								.putExtra("gift", selectedGift) // 礼物对象
								.putExtra("userId", sendUserIdTarget) // 赠送对象
								.putExtra("mBlog_id", "")
								.putExtra("key_from_scene", isConfirm ? "1" : "0")
								.putExtra("gift_number", num));
				// Announces the sent gift to other screens; multiClickNum carries the count unless
				// it is empty or "0", in which case emptyNumber is sent instead.
				Intent revertBroadcastIntent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
				revertBroadcastIntent.putExtra("gift", selectedGift);
				revertBroadcastIntent.putExtra("indexFrom",1);
				revertBroadcastIntent.putExtra("multiClickNum", StringUtils2.isEmptyValue(num) || "0".equals(num) ? emptyNumber : num);
				revertBroadcastIntent.putExtra("giftScene", giftScene);
				ApplicationBase.instance.sendBroadcast(revertBroadcastIntent);
				PrefsStore.commitIntValue("last_sended_gift_number",Integer.parseInt(num));
				// Compares the balance read before deduction with price times count; the progress
				// broadcast with the full countdown goes out only when that balance covered the
				// cost.
				boolean isGoldLess = Double.parseDouble(gold) < Double.parseDouble(selectedGift.getPrice()) * Integer.parseInt(num);

				//发送进度显示
				if (!isGoldLess) {
					Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROGRESS);
					intent.putExtra("process", countdownSeconds);
					ApplicationBase.instance.sendBroadcast(intent);
				}

				if ("intimate_imprint".equals(giftScene) && isIntimateScene) {
					AnalyticsTracker.getInstance().trackEvent("lc_send_gift");
				}
			}
			return true;
		}
		//金额不足，进行相应的流程处理
		if (callback != null) {
			// Code 117 asks the host to handle a low balance, for the current receiver ids.
			callback.onCallback(117, receiverId, null, null);
		}
		return false;
	}

	public void setGiftNumber(String number) {
		this.giftNumber = number;
	}

	public String getNumber() {
		return giftNumber;
	}


	/**
	 * Used when Android recreates the fragment; giftScene stays empty and giftListType null unless
	 * setGiftScene and setGiftListType are called.
	 */
	public GiftCommonFragment() {

	}

	/**
	 * Maps the scene to the list type that names the cache keys and is passed to the list tasks,
	 * e.g. chat_room to chatroom and new_chat to userinfo; an unknown scene is kept but leaves
	 * giftListType null.
	 */
	public GiftCommonFragment(String scene) {
		giftScene = scene;
		switch (scene) {
			case "new_chat":
				giftListType = "userinfo";
				break;
			case "chat_video":
				giftListType = "video";
				break;
			case "chat_room":
				giftListType = "chatroom";
				break;
			case "live":
				giftListType = "live";
				break;
			case "love_home":
				giftListType = "lovehome";
				break;
			case "intimate_imprint":
				giftListType = "intimate_imprint";
				break;
			case "cp":
				giftListType = "";
				break;
			case "gift_wall":
				giftListType = "gift_wall";
				break;
			case "guard_list":
				giftListType = "guard_list";
				break;
			case "guard_details":
				giftListType = "guard_details";
				break;
			default:
				break;
		}
	}

	// 隐藏发送按钮，显示连发按钮
	private void showMultiSendButton() {
		// Restarting the countdown here means every send that shows the combo button begins a
		// fresh combo window.
		btnSendGift.setVisibility(View.GONE);
		rlSendGiftMulti.setVisibility(View.VISIBLE);
		startCountdown();
	}

	public String getLoveUserId() {
		return loveUserId;
	}

	public String getCategory() {
		return category;
	}

	public void setLoveUserId(String loveUserId) {
		this.loveUserId = loveUserId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setMsgRoomName(String msgRoomName) {
		this.msgRoomName = msgRoomName;
	}

	public void setSelectedGift(Gift selectedGift) {
		this.selectedGift = selectedGift;
	}

	public Gift getSelectedGift() {
		return selectedGift;
	}

	public String getComefrom() {
		return comefrom;
	}

	/**
	 * Rebuilds all five tabs from scratch with the custom gift_tab_view layout; each tab's inner
	 * view is fetched by reflection so a touch handler can be attached to it.
	 */
	private void initTabs() {
		tabLayout.removeAllTabs();

		List<String> titles = new ArrayList<>();
		titles.add(EMPTY_STRING_1);
		titles.add(EMPTY_STRING_2);
		titles.add(EMPTY_STRING_3);
		titles.add(EMPTY_STRING_4);
		titles.add(EMPTY_STRING_5);
		// Tab width is the screen width minus 140dp split five ways: a 1080px screen at density 3
		// gives (1080 - 420) / 5 = 132px per tab.
		int tabWidth = (CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(mContext,140)) / 5;
		for (String title : titles) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(title);
			tab.setCustomView(com.obdario.R.layout.gift_tab_view);
			TextView textView = (TextView) tab.getCustomView().findViewById(com.zq.ms.R.id.tv_text);
			textView.setText(title);
			textView.setWidth(tabWidth);
			View tabView = getTabView(tab);
			if (EMPTY_STRING_1.equals(title)){
				tabView.setVisibility(View.GONE);
			}
			if (tabView != null) {
				// Handlers act on ACTION_DOWN. Returning false for the normal and noble tabs lets
				// TabLayout select them, which isGiftTab and isNobleTab read later; returning true
				// for the other tabs consumes the touch so the selected tab does not move.
				tabView.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The normal tab shows the cached list and requests a fresh one; the noble
						// tab does the same for noble gifts. Both clear the selection and restore
						// the plain send button. The remaining titles open more gifts, the red
						// packet or the air drop.
						switch (title){
							case "送礼":
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									giftTabType = 0;
									loadCachedGifts();
									loadGiftTabs();
									selectedGift = null;
									showSendButton();
								}
							    return false;
							case "贵族":
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									giftTabType = 1;
									loadCachedNobleGifts();
									if (pagerAdapter != null) {
										pagerAdapter.notifyDataSetChanged();
									}
									loadGiftTabsForTab();
									selectedGift = null;
									showSendButton();
								}
								return false;
							case "更多":
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									openMoreGifts();
								}
								return true;

							case "红包":
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									openRedPacket();
								}
								return true;

							case "空投":
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									openAirDrop();
								}
								return true;
						}
						return true;
					}
				});
			}
			tabLayout.addTab(tab);
		}
		tabLayout.setSelectedTabIndicator(com.obdario.R.drawable.gift_common_tablayout_indicator);
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor(""));
		tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(com.obdario.R.color.common_transparent)));
		TabLayoutUtils.adjustTabs(tabLayout);
	}

	/**
	 * Follows TabLayout's selection, not giftTabType; onSuccess3 uses it to drop list responses
	 * that arrive after the user moved to the other tab.
	 */
	private boolean isGiftTab() {
		return tabLayout.getSelectedTabPosition() == 0;
	}

	private boolean isNobleTab() {
		return tabLayout.getSelectedTabPosition() == 1;
	}

	/**
	 * Applies the blind-box rules for chat-room sends: one at a time, one receiver, and not to
	 * oneself unless send_self allows it. Only the count rule resets the number; each failure
	 * shows a toast and returns false.
	 */
	private boolean checkSingleReceiver() {
		if (StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.show("盲盒礼物单次只能送1个哦");
			return false;
		}
		// receiverId holds comma-separated ids when several members are chosen, so a comma means
		// more than one receiver.
		if (StringUtil.nullToEmpty(receiverId).contains(",")) {
			ToastUtil.show("盲盒礼物单次只能送给一个人哦");
			return false;
		}
		// Sending to oneself is refused only when send_self is "0"; other values let the sender
		// pick themselves.
		if ("0".equals(StringUtil.nullToEmpty(selectedGift.getSend_self())) && StringUtil.nullToEmpty(receiverId).equals(UserSession.getInstance().getUserId())) {
			ToastUtil.show("幸运盲盒不能送自己哦");
			return false;
		}
		return true;
	}

	/**
	 * Wires the count picker: picking a count stores it, tapping the other button opens the count
	 * list popup, and the interceptor can veto a count before it is applied.
	 */
	private void initNumberView() {
		llGiftMulti = rootView.findViewById(com.obdario.R.id.ll_gift_common_number);
		numberView = rootView.findViewById(com.obdario.R.id.gift_number_view);
		numberView.setGiftNumberCallBack(new GiftClickListener() {
			@Override
			public void onNumberClick(String giftNumber) {
				GiftCommonFragment.this.giftNumber = giftNumber;
			}

			@Override
			public void onOtherClick(View v) {
				showDefaultGiftNumberListPop(v);
			}

			// Returning true blocks any count other than "1" for blind-box and single-only gifts,
			// with a toast explaining why.
			@Override
			public boolean interceptorClick(String number) {
				if (!"1".equals(number) && isBlindBoxGift()) {
					ToastUtil.show("盲盒礼物单次只能送1个哦");
					return true;
				}
				if (!"1".equals(number) && isSingleOnlyGift()) {
					ToastUtil.show("该礼物单次只能送1个哦");
					return true;
				}
				return false;
			}
		});
	}

	//初始化用户列表
	private void initUserList(){
		userTopLayout = rootView.findViewById(com.obdario.R.id.ll_user_top);
		userTopDivider = rootView.findViewById(com.obdario.R.id.iv_user_top_divider);
		userSpaceView = rootView.findViewById(com.obdario.R.id.view_user_space);
		userTipsView = rootView.findViewById(com.obdario.R.id.tv_user_tips);
		userNameView = rootView.findViewById(com.obdario.R.id.tv_user_name);
		userNumberTipsView = rootView.findViewById(com.obdario.R.id.tv_user_number_tips);
		rvUserList = rootView.findViewById(com.obdario.R.id.rv_user_list);
		// Every item after the first gets a negative left offset, so avatars overlap by
		// itemSpacing instead of sitting side by side.
		rvUserList.addItemDecoration(new RecyclerView.ItemDecoration(){
			@Override
			public void getItemOffsets(
					Rect outRect,
					View view,
					RecyclerView parent,
					RecyclerView.State state
			) {
				super.getItemOffsets(outRect, view, parent, state);
				if (parent.getChildAdapterPosition(view) != 0) {
					outRect.left = -itemSpacing;
				}
			}
		});

		//选择送礼对象
		userTopLayout.setOnClickListener(new View.OnClickListener() {
			// In chat_room the bar opens the member picker; in live it broadcasts a request to
			// show the current receiver's profile. Other scenes do nothing on tap.
			@Override
			public void onClick(View v) {
				if ("chat_room".equals(giftScene)) {
					openMemberList(false);
				} else if ("live".equals(giftScene)) {
					Intent userInfoIntent = new Intent("Show_live_userinfo");
					userInfoIntent.putExtra("liveLookUserid", receiverId);
					userInfoIntent.putExtra("liveNickname", userNickname);
					ApplicationBase.instance.sendBroadcast(userInfoIntent);
				}
			}
		});
		// Scenes with a fixed receiver hide the bar. chat_room always shows it and live shows it
		// only while a mic user is connecting; in both, the adapter is set up and filled before
		// the list is drawn.
		switch (giftScene) {
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
			case "chat_video":
				userTopLayout.setVisibility(View.GONE);
				userTopDivider.setVisibility(View.GONE);
				break;
			case "chat_room":
				userTopLayout.setVisibility(View.VISIBLE);
				userNumberTipsView.setVisibility(View.GONE);
				rvUserList.setVisibility(View.GONE);
				userTopDivider.setVisibility(View.VISIBLE);
				initUserAdapter();
				updateSelfUser();
				refreshUserList();
				break;
			case "live":
				if (micinguser == null || !micinguser.isConnecting()){
					userTopLayout.setVisibility(View.GONE);
					userTopDivider.setVisibility(View.GONE);
				}else {
					userTopLayout.setVisibility(View.VISIBLE);
					userNumberTipsView.setVisibility(View.GONE);
					rvUserList.setVisibility(View.GONE);
					userTopDivider.setVisibility(View.VISIBLE);
					initUserAdapter();
					updateSelfUser();
					refreshUserList();
				}
				break;
		}
	}

	/**
	 * The adapter holds topMembers, so the code edits that list and calls notifyDataSetChanged
	 * instead of replacing the adapter.
	 */
	private void initUserAdapter(){
		userAdapter = new MultiTypeAdapter(topMembers);
		userAdapter.register(GiftUsersMember.class,new GiftCommonMemberAvatarBinder());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		rvUserList.setLayoutManager(layoutManager);
		rvUserList.setAdapter(userAdapter);
		// Number of 20dp avatars that fit after 140dp of margins: a 1080px screen at density 3
		// gives (1080 - 420) / 60 = 11.
		maxVisibleUsers = (CommonUtils.getRealScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance,140)) / DensityUtils.dp2px(ApplicationBase.instance,20);
	}


	/**
	 * 聊天室连送，金额按送礼人数计算
	 */
	private boolean checkChatRoomSend() {
		// Combo tap in chat_room: returns true only when a send was dispatched, which makes the
		// touch handler restart the countdown.
		Gift gift = selectedGift;
		if (gift != null && StringUtil.stringNotEmpty(gift.getPrice())) {
			if (isBlindBoxGift() && !checkSingleReceiver()) {
				return false;
			}
			if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
				ToastUtil.show("该礼物单次只能送1个哦");
				return false;
			}
			int userNum;
			String[] userClickList;
			// The receiver count is the number of comma-separated ids in chat_room, e.g. "3,8,15"
			// gives 3; any other case counts one receiver.
			if ("chat_room".equals(giftScene) && StringUtil.stringNotEmpty(receiverId)
					&& EmptyUtils.isNotEmpty(userClickList = StringUtil.nullToEmpty(receiverId).split(","))) {
				userNum = userClickList.length;
			} else {
				userNum = 1;
			}
			int userCoin = goldCoin; //拿到当前余额
			// The balance must cover price times count times receivers, e.g. price 10, count 5 and
			// 3 receivers need 150. parseIntOrZero turns a bad price or count into 0, which passes
			// whenever the balance is positive.
			if (userCoin > 0 && userCoin >= StringUtils2.parseIntOrZero(selectedGift.getPrice()) * StringUtils2.parseIntOrZero(giftNumber) * userNum) {
				if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
					return false;
				}
				// Combo taps add to the running total, so two taps of 10 make 20; resetCountdown
				// sets it back to 0 when the window ends.
				if (StringUtil.stringNotEmpty(giftNumber)) {
					this.multiSendCount += StringUtils2.parseIntOrZero(giftNumber);
				}else {
					this.multiSendCount++;
				}
				deductGold();
				// Blind boxes need a server request for the opened gift; other gifts are queued
				// through GiftSendManager with the chosen members.
				if (isBlindBoxGift()){
					sendFamilyGiftRequest();
				} else {
					sendChatRoomGiftEvent();
				}
				return true;
			}
			// isSendPending is set before the callback, so later taps skip the 117 callback while
			// it stays true.
			if (callback != null && !isSendPending) {
				isSendPending = true;
				callback.onCallback(117, receiverId, null, null);
			}
		}
		return false;
	}

	/**
	 * 视频聊天连送
	 */
	private boolean checkBlindBoxSend() {
		// Combo tap used by trySendGift for chat_video; it applies the count limits, the noble
		// check and the balance check, then adds to the running total and sends.
		Gift gift = selectedGift;
		if (gift != null && !StringUtils2.isEmptyValue(gift.getPrice())) {
			if (isBlindBoxGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
				ToastUtil.show("盲盒礼物单次只能送1个哦");
				return false;
			}
			if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
				ToastUtil.show("该礼物单次只能送1个哦");
				return false;
			}

			//只有贵族 才能送贵族礼物
			if (isNobleTab()){
				// Noble-tab gifts need a nobility level other than "0"; otherwise the combo button
				// is hidden and the tap is refused.
				UserInfo userInfo = ApplicationBase.userInfo;
				if (userInfo == null || userInfo.getNobility_info() == null || userInfo.getNobility_info().getNobility_level() == null || userInfo.getNobility_info().getNobility_level().equals("0")){
					rlSendGiftMulti.setVisibility(View.GONE);
					ToastUtil.show("");
					return false;
				}
			}

			int userCoin = goldCoin; //拿到当前余额
			// No receiver multiplier here, and Integer.parseInt throws if the price or count is
			// not an integer string.
			if (userCoin > 0 && userCoin >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
				if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
					return false;
				}
				if (!StringUtils2.isEmptyValue(giftNumber)) {
					this.multiSendCount += Integer.parseInt(giftNumber);
				}else {
					this.multiSendCount++;
				}
				deductGold();
				if (isBlindBoxGift()){
					sendUserGiftRequest();
				} else {
					sendVideoGiftEvent();
				}
				return true;
			}
			if (callback != null) {
				callback.onCallback(117, receiverId, null, null);
			}
		}
		return false;
	}

	/**
	 * 直播间连送
	 */
	private boolean checkLiveSend() {
		// Combo tap for live: count limits, sending to oneself, the configured gift dialog,
		// balance, the balance warning and the daily spend limit are checked in that order, and
		// the first failing check ends the tap.
		Gift gift = selectedGift;
		if (gift != null && !StringUtils2.isEmptyValue(gift.getPrice())) {
			if (isBlindBoxGift()) {
				if (StringUtils2.parseIntOrZero(giftNumber) > 1) {
					giftNumber = "1";
					numberView.setNumber(giftNumber);
					ToastUtil.show("盲盒礼物单次只能送1个哦");
					return false;
				}
				// The check compares against ApplicationBase's user id, so a blind box can reach
				// the sender only when send_self is not "0".
				if ("0".equals(StringUtil.nullToEmpty(selectedGift.getSend_self())) && StringUtil.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
					ToastUtil.show("幸运盲盒不能送自己哦");
					return false;
				}
			}
			if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
				ToastUtil.showShort("该礼物单次只能送1个哦");
				return false;
			}
			// A true result means GiftSendManager showed the configured dialog, so the tap ends
			// without sending.
			if (GiftSendManager.getInstance().showGiftDialog(mContext, giftDialogButton, giftToast, false)) {
				return false;
			}
			int userCoin = goldCoin;
			if (userCoin > 0 && userCoin >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNumber)) {
				if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
					return false;
				}
				// checkLiveGiftLimit also lowers the stored spend budget when it lets the send
				// through, so it runs just before the gold is deducted.
				if (checkLiveGiftLimit()) {
					return false;
				}
				if (!StringUtils2.isEmptyValue(giftNumber)) {
					this.multiSendCount += Integer.parseInt(giftNumber);
				} else {
					this.multiSendCount++;
				}
				deductGold();
				if (isBlindBoxGift()) {
					sendLiveGiftRequest();
				} else {
					sendLiveGiftEvent();
				}
				return true;
			}
			if (callback != null) {
				callback.onCallback(117, receiverId, null, null);
			}
		}
		return false;
	}

	/**
	 * 被点击具体礼物发送逻辑
	 */
	private void selectedGiftSend(){
		// With no gift picked yet, the saved row and column for the current tab pick one; the row
		// is the page index, so row 1, column 3 selects the 14th gift. That gift becomes
		// selectedGift before sending.
		if (selectedGift != null) {
			sendGiftFlow();
		} else {
			int position2 = -1;
			int position = -1;
			if (giftTabType == 0) {
				position2 = savedNormalColumn;
				position = savedNormalRow;
			} else if (giftTabType == 1) {
				position2 = savedNobleColumn;
				position = savedNobleRow;
			}
			if (position != -1 && position2 != -1) {
				if (giftPages != null && giftPages.size() > position) {
					List<Gift> lastPageGifts = giftPages.get(position);
					if (lastPageGifts != null && lastPageGifts.size() > position2) {
						selectedGift = lastPageGifts.get(position2);
						if (selectedGift != null) {
							sendGiftFlow();
						}
					}
				}
			}
		}
	}

	/**
	 * 直播间送礼
	 */
	private void sendSelectedGiftAction() {
		// Button send for live. gift_type "2" is ignored, and an air-drop gift asks the host to
		// open air drop with event 1015 instead.
		if (selectedGift == null) {
			return;
		}
		if ("2".equals(selectedGift.getGift_type())) {
			return;
		}
		if (AirDropUtils.isAirDropGift(selectedGift)) {
			if (callback != null) {
				callback.onEvent(1015, null);
			}
			return;
		}
		//数量 * 单价 = 总金额
		long sendTotal = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
		int userMoney = goldCoin;
		if (userMoney > 0 && userMoney >= sendTotal) {
			if (checkLiveGiftLimit()) {
				return;
			}
			// Combo gifts on the noble tab wait for dialog info from the server; on other tabs the
			// combo button appears unless the gift is limited to one, and the send runs
			// unconfirmed so vcheck gifts are verified first.
			if ("1".equals(selectedGift.getMulti())) {
				if (isNobleTab()) {
					requestDialogInfo("1");
				} else {
					if (!isBlindBoxGift() && !isSingleOnlyGift()) {
						showMultiSendButton();
					}
					sendLiveGiftNow(false);
				}
			} else {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
			}
			tvGoldCoin.setText(String.valueOf(goldCoin));
			return;
		}
		if (callback != null) {
			callback.onCallback(117, receiverId, null, null);
		}
	}

	/**
	 * 直播间送礼消费限制
	 * @return true - 触发限制并弹窗，false - 未触发
	 */
	private boolean checkLiveGiftLimit() {
		// The limit is off when the stored status for this user is "0" or missing, since the
		// default read is "0".
		if ("0".equals(PreferenceStore.getInstance().getUserString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + UserSession.getInstance().getUserId(), "0"))) {
			return false;
		}
		ContentFragment fragment = contentFragment;
		// Only applies when the room info carries consume tips.
		if (fragment != null && fragment.getRoomInfo() != null && contentFragment.getRoomInfo().getConsume_tips() != null) {
			String giftCountStatus = PreferenceStore.getInstance().getUserString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + UserSession.getInstance().getUserId(), "");
			String sendGoldStill = PreferenceStore.getInstance().getUserString("me_ROOMCHAT_SEND_GOLD_STILL" + UserSession.getInstance().getUserId(), "");

			// Needs a stored limit other than empty or "0" and a stored remaining budget.
			if (!StringUtil.stringEmpty(giftCountStatus) && !"0".equals(giftCountStatus) && !StringUtil.stringEmpty(sendGoldStill)) {
				int giftCountNeed = PreferenceStore.getInstance().getIntValue("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), 0);
				String liveDialogOldDate = PreferenceStore.getInstance().getUserString("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), "");
				String newDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
				// On a new calendar day the counter resets to 0 and today's date is stored, so the
				// check starts over each day.
				if (!newDate.equals(liveDialogOldDate)) {
					//日期变化后重置计数
					PreferenceStore.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + UserSession.getInstance().getUserId(), 0);
					PreferenceStore.getInstance().putString("me_LIVE_DIALOG_DATE_" + UserSession.getInstance().getUserId(), newDate);
					giftCountNeed = 0;
				}

				int sendMaxCount = StringUtils2.parseIntOrDefault(giftCountStatus, 0);
				int numberSend = StringUtils2.parseIntOrDefault(giftNumber, 1);
				// The send would spend price times count; with a budget of 500, price 100 and
				// count 6 the remainder is -100.
				long priceSend = StringUtils2.parseIntOrDefault(selectedGift.getPrice(), 0) * numberSend * 1;
				long nowGoldSend = StringUtils2.parseLongOrZero(sendGoldStill) - priceSend;

				// A remainder at or below zero while the counter is still under the limit shows
				// the tips dialog and blocks the send without saving anything.
				if (nowGoldSend <= 0L && giftCountNeed < sendMaxCount) {
					contentFragment.showConsumeTipsDialog();
					return true;
				}

				// Otherwise the budget is lowered by this send, e.g. 500 minus 200 stores 300.
				PreferenceStore.getInstance().putString("me_ROOMCHAT_SEND_GOLD_STILL" + UserSession.getInstance().getUserId(), String.valueOf(nowGoldSend));
			}
		}
		return false;
	}

	/**
	 * 请求送礼弹窗信息
	 */
	public void requestDialogInfo(String type) {
		// The noble-tab paths call this and stop; sending resumes from onSuccess3's requestCode 1
		// branch when the returned DialogInfo status is not "0".
		new LiveDialogInfoAsyncTask(this).executeTask(new String[]{type});
	}

	/**
	 * 聊天室送礼
	 */
	private void sendSelectedGiftDirect() {
		// Button send for chat_room. The balance check and the receiver multiplier are left to
		// sendChatRoomGift; a gift with an empty price does nothing.
		if (selectedGift == null) {
			return;
		}
		if ("2".equals(selectedGift.getGift_type())) {
			return;
		}
		if (AirDropUtils.isAirDropGift(selectedGift)) {
			if (callback != null) {
				callback.onEvent(1015, null);
			}
			return;
		}
		if (!StringUtils2.isEmptyValue(selectedGift.getPrice())) {
			tvGoldCoin.setText("" + goldCoin);
			if (isNobleTab()) {
				requestDialogInfo("1");
			} else {
				sendChatRoomGift(false);
			}
		}
	}

	/**
	 * 视频聊天送礼
	 */
	private void sendDirectGiftChoice() {
		// Button send for chat_video: non-combo gifts are reset to a count of 1 first, and the
		// noble tab waits for dialog info.
		if (selectedGift == null) {
			return;
		}
		if ("2".equals(selectedGift.getGift_type())) {
			return;
		}
		if (!"1".equals(selectedGift.getMulti())) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
		}
		if (isNobleTab()) {
			requestDialogInfo("1");
		} else {
			if ("1".equals(selectedGift.getMulti())) {
				showMultiSendButton();
			}
			sendUserGiftNow(false);
		}
		tvGoldCoin.setText(String.valueOf(goldCoin));
	}

	/**
	 * Builds one 5dp dot per page with 5dp side margins, with only the first enabled. Without a
	 * context it does nothing, leaving the old dots in place.
	 */
	private void initDots() {
		if (getContext() == null){
			return;
		}
		llDots.removeAllViews();
		dotViews = new View[giftPages.size()];
		int dotsSize = DensityUtils.dp2px(getContext(), 5);
		int dotsRightLeftMargin = DensityUtils.dp2px(getContext(), 5);
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = dotsRightLeftMargin;
			params.leftMargin = dotsRightLeftMargin;
			params.width = dotsSize;
			params.height = dotsSize;
			dotViews[i].setLayoutParams(params);
			dotViews[i].setBackgroundResource(com.obdario.R.drawable.gift_common_dot);
			if (i == 0) {
				dotViews[i].setEnabled(true);
			}
			else {
				dotViews[i].setEnabled(false);
			}
			llDots.addView(dotViews[i]);
		}
	}

	//请求成功后回调
	@Override
	public void onSuccess3(int requestCode, Map<String, Object> map) {
		// Results arriving after the fragment left its activity are dropped.
		if (getActivity() == null) {
			return;
		}
		// Code 1 is dialog info: a null result shows a toast, status "0" shows a tips dialog whose
		// confirm opens the info's tag link, and any other status continues the send as
		// unconfirmed.
		if (requestCode == 1) {
			DialogInfo info = (DialogInfo) map.get("dialogInfo");
			String type = (String) map.get("type");
			if (info == null) {
				Toast.makeText(ApplicationBase.instance, "", Toast.LENGTH_SHORT).show();
			} else if (info.getStatus().equals("0")) {
				LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
				liveTipsFragmentDialog.setTitle("");
				liveTipsFragmentDialog.setSwitchText(info.getText());
				liveTipsFragmentDialog.setCancelText(info.getButton_cancel());
				liveTipsFragmentDialog.setOkText(info.getButton_ok());
				liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
					@Override
					public void onConfirm(String insertText) {
						NavigationHelper.handleUrl(info.getTag(), getActivity());
					}

					@Override
					public void cancel() {

					}
				});
				liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
				if ("live".equals(giftScene)){
					contentFragment.closeGiftSendLayer();
				}
			} else {
				// In live the combo button is shown here, since the noble-tab path in
				// sendSelectedGiftAction requested this info without showing it.
				if ("live".equals(giftScene) && !isBlindBoxGift() && !isSingleOnlyGift()){
					showMultiSendButton();
				}
				sendBySceneType(false);
			}
		} else if (requestCode == REQUEST_NOBLE_GIFT_LIST) {
			//贵族礼物列表
			String result = (String) map.get("resultStr");
			if (!StringUtils2.isEmptyValue(result)) {
				// A noble list that arrives after the user moved off the noble tab is ignored.
				if (!isNobleTab()) {
					return;
				}
				List<Gift> giftList = parseGiftList(result);
				//贵族tab末尾追加一个礼物占位
				if (giftTabType == 1) {
					// An extra nameless gift is appended to the noble list, so 20 noble gifts
					// become 21 cells over three pages.
					Gift gift = new Gift();
					gift.setName("");
					giftList.add(gift);
				}
				fillGiftPages(giftList);
				initDots();
				PagerAdapter adapter = pagerAdapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// The saved page is restored only if it still exists in the new list.
					if (savedNobleePage < pagerAdapter.getCount()) {
						selectPage(savedNobleePage);
					}
				}
				// isCache false lets applyGiftConfig refresh the live dialog settings as well as
				// the tab visibility.
				applyGiftConfig(result, false, true);
			}
		}
		if (requestCode == REQUEST_GIFT_LIST) {
			//普通礼物列表
			String result = (String) map.get("resultStr");
			if (!StringUtils2.isEmptyValue(result)) {
				// Like the noble branch, a normal list is ignored once the normal tab is no longer
				// selected.
				if (!isGiftTab()) {
					return;
				}
				fillGiftPages(parseGiftList(result));
				initDots();
				PagerAdapter adapter = pagerAdapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					if (savedNormalPage < pagerAdapter.getCount()) {
						selectPage(savedNormalPage);
					}
				}
				applyGiftConfig(result, false, false);
			}
		} else if (requestCode == REQUEST_GOLD_COIN) {
			//金币余额
			String result = (String) map.get("resultStr");
			if (!StringUtils2.isEmptyValue(result)) {
				// The new balance goes to the label, preferences and the user info; goldCoin is
				// then read back from preferences, and Integer.parseInt throws if the server sent
				// a non-integer such as 12.5.
				GoldCoinJiFenEntity goldCoinJiFenEntity = new ServerInfoParser().parseGoldCoinJiFen(result);
				if (goldCoinJiFenEntity != null && !StringUtils2.isEmptyValue(goldCoinJiFenEntity.getGoldcoin())) {
					tvGoldCoin.setText(goldCoinJiFenEntity.getGoldcoin());
					PrefsStore.commitString("goldcoin", goldCoinJiFenEntity.getGoldcoin());
					ApplicationBase.getUserInfo().setGold(goldCoinJiFenEntity.getGoldcoin());
					goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", "0"));
				}
			}
		}
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 移除保存的Fragment数据
            savedInstanceState.remove("Android:support:fragments");
        }
        // countdownSeconds still holds its default here; onCreateView recomputes both from the
        // scene's combo duration. The receiver registration that follows needs the activity, which
        // is attached by onCreate.
        countdownValue = countdownSeconds;
        //注册送礼广播
        registerGiftReceiver();
        // Resets the shared tab and position statics for the new panel, and marks the panel
        // visible.
        savedNobleColumn = 0;
        savedNobleRow = 0;
        savedNormalRow = 0;
        giftTabType = 0;
        savedNormalPage = 0;
        savedNobleePage = 0;
	    isVisibleGiftPanel = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built once per instance; on later calls it is detached from its old
        // parent and returned as is, so none of the setup below repeats.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {

			displayOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build();
			rootView = inflater.inflate(com.obdario.R.layout.fragment_gift_common, container, false);

            //顶部tablayout
			tabLayout = rootView.findViewById(com.obdario.R.id.tabLayout);

           // banner图片
           ivBanner = rootView.findViewById(com.obdario.R.id.iv_banner);

			//礼物数量选择器
			initNumberView();

			//送礼对象列表
			initUserList();

			relLivePresent = rootView.findViewById(com.obdario.R.id.rel_live_present_as_a_gift);
			relLivePresent.setOnClickListener(this);
			relGiftRoot = rootView.findViewById(com.obdario.R.id.rel_gift_root);
			relGiftRoot.setOnClickListener(this);
			llGiftTotal = rootView.findViewById(com.obdario.R.id.rl_gift_total);
			llGiftTotal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			llUsers = rootView.findViewById(com.obdario.R.id.ll_users);
			llUsers.setOnClickListener(this);
			viewPager = rootView.findViewById(com.obdario.R.id.vp_live_gift);
			// Remembers the current page per tab in the static fields, which loadCachedGifts and
			// onSuccess3 use to restore the page.
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					updateDots(position);
					if (giftTabType == 0) {
						GiftCommonFragment.savedNormalPage = position;
					} else if (giftTabType == 1) {
						GiftCommonFragment.savedNobleePage = position;
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			btnSendGift = rootView.findViewById(com.obdario.R.id.btn_live_send_gift);
			btnSendGift.setOnClickListener(this);
			rlSendGiftMulti = rootView.findViewById(com.obdario.R.id.rl_live_send_gift_multi);
			// Combo taps act on ACTION_DOWN, and a successful trySendGift restarts the countdown.
			// The touch is always consumed.
			rlSendGiftMulti.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN && trySendGift()) {
						startCountdown();
					}
					return true;
				}
			});
			tvCountdown = rootView.findViewById(com.obdario.R.id.tv_live_time_count);
			ivScan = rootView.findViewById(com.obdario.R.id.iv_scan);
			tvCountdown.setText("" + countdownValue);

			tvGoldCoin = rootView.findViewById(com.obdario.R.id.tv_live_goldcoin);
			llDots = rootView.findViewById(com.obdario.R.id.ll_live_dot);
			tvRechargeLabel = rootView.findViewById(com.obdario.R.id.tv_rechage);

			llRecharge = rootView.findViewById(com.obdario.R.id.ll_live_recharge);
			llRecharge.setOnClickListener(this);
			//选项卡数据设置
			pagerAdapter = new GiftCommonPagerAdapter(getActivity(), giftScene, getChildFragmentManager(), giftPages);
			// fillGiftPages clears and refills the same giftPages list handed to this adapter, and
			// its callers then notify the adapter.
			viewPager.setAdapter(pagerAdapter);
			//连送倒计时
			maxCountdown = GiftFragmentFactory.getInstance().getComboDuration(giftScene);
			// The countdown counts 100ms ticks: 9900ms gives 99, which the label shows at the
			// start of a combo.
			countdownSeconds = maxCountdown / 100;
			countdownValue = countdownSeconds;

			// Ticks every 100ms and reports through onTick2 and onFinish on this fragment.
			countDownTimer = new ViewCountDownTimer(maxCountdown, 100L);
			countDownTimer.setListener(this);

			loadGiftTabs();

			// A cached balance is shown at once while the fresh one is requested; Integer.parseInt
			// throws if the cached string is not an integer.
			String localGold = PrefsStore.getString("goldcoin", "");
			if (!StringUtils2.isEmptyValue(localGold)) {
				tvGoldCoin.setText(PrefsStore.getString("goldcoin", ""));
				goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
			}
			new GoldCoinAsyncTask(this).executeTask(new String[]{"goldcoin"});
			// Tabs are created before the cache is applied, because applyGiftConfig toggles tab
			// views by index and finds nothing before they exist.
			initTabs();
			loadCachedGifts();
		}

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears part of the shared position state when the fragment detaches, so the next panel
        // starts on the normal tab's first page.
        giftTabType = 0;
        savedNormalRow = 0;
        savedNormalPage = 0;
        savedNobleePage = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is told before the receiver, timer and animation are released.
        if (releaseListener != null) {
            releaseListener.release();
        }
        //取消送礼广播
		if (giftReceiver != null && getActivity() != null) {
			// The field is set to null so a second onDestroy does not unregister again.
			getActivity().unregisterReceiver(giftReceiver);
			giftReceiver = null;
		}

		CountDownTimer timer = countDownTimer;
		if (timer != null) {
			timer.cancel();
			countDownTimer = null;
		}

		if (ivScan != null) {
			ivScan.clearAnimation();
		}
		isVisibleGiftPanel = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleGiftPanel = false;
        int value = countdownValue;
        // While a combo is mid-countdown, the remaining ticks are broadcast so the host can keep
        // showing progress after the panel pauses; a full or finished countdown sends nothing.
        if (value > 0 && value < countdownSeconds) {
            Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROGRESS);
            intent.putExtra("process", countdownValue);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //当前选中的礼物，未选中时按保存的位置取
    private Gift getSelectedGiftOrDefault() {
		// Same fallback as selectedGiftSend but without assigning the result; returns null when
		// the saved position is outside the current pages.
		if (selectedGift == null) {
			int position2 = -1;
			int position = -1;
			if (giftTabType == 0) {
				position2 = savedNormalColumn;
				position = savedNormalRow;
			} else if (giftTabType == 1) {
				position2 = savedNobleColumn;
				position = savedNobleRow;
			}
			if (position2 == -1 || position == -1 || giftPages == null || giftPages.size() <= position) {
				return null;
			}
			List<Gift> lastPageGifts = giftPages.get(position);
			if (lastPageGifts == null || lastPageGifts.size() <= position2) {
				return null;
			}
			return lastPageGifts.get(position2);
		} else {
			return selectedGift;
		}
	}

	private boolean isBlindBoxGift() {
		// Side effect: a null selection is filled from the saved position, so later checks in the
		// same send see that gift.
		if (selectedGift == null) {
			selectedGift = getSelectedGiftOrDefault();
		}
		return MessageTypeUtils.isBlindBoxGift(selectedGift);
	}

	private boolean isSingleOnlyGift() {
		if (selectedGift == null) {
			selectedGift = getSelectedGiftOrDefault();
		}
		Gift gift = selectedGift;
		// Single-only means multi is "0"; with no gift at all the answer is false.
		return gift != null && "0".equals(gift.getMulti());
	}

	/**
	 * The cache key includes the list type and is stored per user; savedNormalPage is restored
	 * only if that page exists.
	 */
	private void loadCachedGifts() {
		//加载缓存
		String cacheJson = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_LIVE_GIFT_LIST_CACHE_" + giftListType);
		if (!StringUtils2.isNullOrEmpty(cacheJson)) {
			fillGiftPages(parseGiftList(cacheJson));
			initDots();
			PagerAdapter adapter = pagerAdapter;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				if (savedNormalPage < pagerAdapter.getCount()) {
					selectPage(savedNormalPage);
				}
			}
			applyGiftConfig(cacheJson, true, false);
		}
	}

	private void loadCachedNobleGifts() {
		//加载缓存
		String cacheJson = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_" + giftListType);
		if (!StringUtils2.isNullOrEmpty(cacheJson)) {
			List<Gift> giftList = parseGiftList(cacheJson);
			// The same nameless placeholder that onSuccess3 adds is appended here when the noble
			// tab is active.
			if (giftTabType == 1) {
				Gift gift = new Gift();
				gift.setName("");
				giftList.add(gift);
			}
			fillGiftPages(giftList);
			initDots();
			PagerAdapter adapter = pagerAdapter;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				if (savedNobleePage < pagerAdapter.getCount()) {
					selectPage(savedNobleePage);
				}
			}
			applyGiftConfig(cacheJson, true, true);
		}
	}

	private List<Gift> parseGiftList(String result) {
		ArrayList<Gift> giftList = new ArrayList<>();
		// GiftBannerHelper fills the fresh list from the JSON and binds the banner image; the list
		// is mutable, so callers may append the placeholder.
		GiftBannerHelper.bindGiftBanner(getActivity(), result, giftList, ivBanner);
		return giftList;
	}

	/**
	 * 直播间盲盒礼物
	 */
	private void sendLiveGiftRequest() {
		if (selectedGift == null) {
			return;
		}
		// Live blind box: needs exactly one receiver that is not the sender unless send_self
		// allows it, a network and no request already running.
		if (StringUtil.stringEmpty(receiverId)) {
			return;
		}
		if (StringUtil.nullToEmpty(receiverId).contains(",")) {
			ToastUtil.showShort("盲盒礼物单次只能送给一个人哦");
			return;
		}

		if ("0".equals(StringUtil.nullToEmpty(selectedGift.getSend_self())) && StringUtil.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
			ToastUtil.showShort("幸运盲盒不能送自己哦");
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return;
		}
		if (isSending) {
			return;
		}
		isSending = true;
		String userId = receiverId;
		// On success the opened gift is shown locally and the combo button stays up; on failure
		// the countdown resets and progress 0 is broadcast to clear the host's indicator.
		GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult giftResult) {
				isSending = false;
				Gift data = giftResult.data;
				if (data != null) {
					data.setBlind_box_image("");
					broadcastBlindBoxGift(giftResult.data);
				}
				if (rootView != null) {
					showMultiSendButton();
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				isSending = false;
				if (error != null) {
					handleErrorAction(error);
				}
				if (rootView != null) {
					resetCountdown();
					Intent intent = new Intent(BroadcastActions.ACTION_GIFT_PROGRESS);
					intent.putExtra("process", 0);
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}).setUserId(userId).setScene("live").build().executeTask(new String[0]);
	}

	/**
	 * 聊天室盲盒礼物
	 */
	private void sendFamilyGiftRequest() {
		if (selectedGift == null) {
			return;
		}
		if (StringUtil.stringEmpty(receiverId)) {
			return;
		}

		if (StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
		}

		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return;
		}
		if (isSending) {
			return;
		}
		isSending = true;
		String userId = receiverId;
		// roomType 0 sends as family, any other value as roomchat.
		String type = roomType == 0 ? "family" : "roomchat";
		// multi is captured before the request, so the callback decides on the combo button from
		// the gift that was sent even if the selection changes meanwhile.
		String multi = selectedGift.getMulti();
		GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult giftResult) {
				isSending = false;
				Gift data = giftResult.data;
				if (data != null) {
					data.setBlind_box_image("");
					sendFamilyGiftToLive(giftResult.data);
				}
				if (rootView != null && "1".equals(multi)) {
					showMultiSendButton();
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				isSending = false;
				if (error != null) {
					handleErrorAction(error);
				}
				if (rootView != null) {
					resetCountdown();
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		})
				.setUserId(userId)
				.setScene(type)
				.build()
				.executeTask(new String[0]);
	}

	/**
	 * 视频聊天盲盒礼物
	 */
	private void sendUserGiftRequest() {
		if (selectedGift == null) {
			return;
		}
		if (StringUtil.stringEmpty(receiverId)) {
			return;
		}
		if (StringUtil.nullToEmpty(receiverId).contains(",")) {
			ToastUtil.show("盲盒礼物单次只能送给一个人哦");
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return;
		}
		if (isSending) {
			return;
		}
		isSending = true;
		String userId = receiverId;
		// When the receiver is the sender, the request goes to targetUser's id if one is set.
		if (!TextUtils.isEmpty(receiverId) && receiverId.equals(ApplicationBase.getUserInfo().getUserid())) {
			MsUserInfoBean user = targetUser;
			if (user != null && !TextUtils.isEmpty(user.getUserid())) {
				userId = targetUser.getUserid();
			}
		}
		GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult giftResult) {
				isSending = false;
				Gift data = giftResult.data;
				if (data != null) {
					data.setBlind_box_image("");
					sendUserBlindBoxGift(giftResult.data);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				isSending = false;
				if (error != null) {
					handleErrorAction(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}).setUserId(userId).setScene("user").build().executeTask(new String[0]);
	}

	/**
	 * 私聊等场景的盲盒礼物
	 */
	private void sendBlindBoxResult(String gold) {
		if (selectedGift == null) {
			return;
		}
		if (StringUtil.stringEmpty(receiverId)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return;
		}
		if (isSending) {
			return;
		}
		isSending = true;
		String userId = receiverId;
		String scene;
		// Maps the scene to the request scene; new_chat and any unlisted scene fall to user.
		switch (giftScene) {
			case "chat_room":
				scene = "roomchat";
				break;
			case "live":
				scene = "live";
				break;
			case "love_home":
				scene = "lovehome";
				break;
			case "intimate_imprint":
				scene = "intimate_imprint";
				break;
			case "cp":
				scene = "";
				break;
			case "gift_wall":
				scene = "gift_wall";
				break;
			case "guard_list":
				scene = "guard_list";
				break;
			case "guard_details":
				scene = "guard_details";
				break;
			default:
				scene = "user";
				break;
		}
		Gift sendGift = selectedGift;
		GiftTask.builder(sendGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult giftResult) {
				isSending = false;
				// Only the listed scenes forward the opened gift to sendBlindBoxService, each
				// stamping its own comefrom; other scenes only clear isSending.
				if (giftResult.data != null && sendGift != null && getActivity() != null) {
					if ("new_chat".equals(giftScene)) {
						giftResult.data.setBlind_box_image("");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("love_home".equals(giftScene)) {
						giftResult.data.setComefrom(comefrom);
						giftResult.data.setLove_userid(loveUserId);
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("intimate_imprint".equals(giftScene)) {
						giftResult.data.setComefrom("intimate_imprint");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("".equals(giftScene)) {
						giftResult.data.setComefrom("");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("gift_wall".equals(giftScene)) {
						giftResult.data.setComefrom("gift_wall");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("guard_list".equals(giftScene)) {
						giftResult.data.setComefrom("guard_list");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					} else if ("guard_details".equals(giftScene)) {
						giftResult.data.setComefrom("guard_details");
						sendBlindBoxService(sendGift, giftResult.data, gold);
					}
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				isSending = false;
				if (error != null) {
					handleErrorAction(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}).setUserId(userId).setScene(scene).build().executeTask(new String[0]);
	}

	/**
	 * 发送盲盒开出的礼物并通知界面
	 */
	private void sendBlindBoxService(Gift gift, Gift resultGift, String gold) {
		// The opened gift goes through the service with a count of 1, while the broadcast below
		// carries the original blind-box gift.
		if (getActivity() == null) {
			return;
		}
		resultGift.setIndexFrom(1);
		getActivity().startService(
				new Intent(getActivity(), SendGiftIntentService.class)
						.putExtra("gift", resultGift)
						.putExtra("userId", sendUserIdTarget)
						.putExtra("mBlog_id", "")
						.putExtra("gift_number", "1"));
		Intent intent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
		// In this case the opened gift's name, image, price and blind-box fields are copied onto
		// the original before it is broadcast.
		if ("lovehome".equals(comefrom)) {
			gift.setBlind_box_id(resultGift.getBlind_box_id());
			gift.setBlind_box_price(resultGift.getBlind_box_price());
			gift.setBlind_box_image(resultGift.getBlind_box_image());
			gift.setFriendly(resultGift.getFriendly());
			gift.setName(resultGift.getName());
			gift.setImage(resultGift.getImage());
			gift.setMulti(resultGift.getMulti());
			gift.setPrice(resultGift.getPrice());
			gift.setJifen(resultGift.getJifen());
			gift.setCategory(resultGift.getCategory());
			gift.setDesc(resultGift.getDesc());
			gift.setFriendly(resultGift.getFriendly());
		}
		intent.putExtra("gift", gift);
		intent.putExtra("indexFrom", 1);
		intent.putExtra("giftScene", giftScene);
		intent.putExtra("multiClickNum", "1");
		ApplicationBase.instance.sendBroadcast(intent);
		PrefsStore.commitIntValue("last_sended_gift_number", 1);
		// The progress broadcast goes out unless the balance read before deduction was below the
		// blind box price.
		if (!(StringUtils2.parseDoubleOrZero(gold) < StringUtils2.parseDoubleOrZero(gift.getPrice()))) {
			Intent progressIntent = new Intent(BroadcastActions.ACTION_GIFT_PROGRESS);
			progressIntent.putExtra("process", countdownSeconds);
			ApplicationBase.instance.sendBroadcast(progressIntent);
		}
	}

	//聊天室盲盒礼物加入送礼队列
	private void sendFamilyGiftToLive(Gift gift) {
		// Chat-room blind-box results are queued as one gift with count "1" and an empty avatar.
		GiftSendManager.getInstance().enqueueGifts(gift, receiverId, userNickname, "", "1", 1, true, selectedMembers);
	}

	private void showLiveGiftLocally() {
		// Requires a selection, a non-zero running total and a receiver, like the send-event
		// methods below.
		if (selectedGift != null && multiSendCount != 0 && !StringUtils2.isEmptyValue(receiverId)) {
			LiveGift localLiveGift = buildLiveGift();
			saveGiftMessage(selectedGift);
			sendLiveGiftBroadcast(localLiveGift);
		}
	}

	/**
	 * 直播间礼物发送
	 */
	private void sendLiveGiftEvent() {
		// multiSendCount must be non-zero, so callers set or add the count before calling this.
		if (selectedGift != null && multiSendCount != 0 && !StringUtils2.isEmptyValue(receiverId)) {
			LiveGift localLiveGift = buildLiveGift();
			saveGiftMessage(selectedGift);
			sendLiveGiftBroadcast(localLiveGift);
			sendSelectedGiftBroadcast();
		}
	}

	/**
	 * 聊天室礼物加入送礼队列
	 */
	private void sendChatRoomGiftEvent() {
		// Queues the gift for the chosen members with the per-tap count and the running combo
		// total.
		if (selectedGift != null && multiSendCount != 0 && !StringUtils2.isEmptyValue(receiverId)) {
			GiftSendManager.getInstance().enqueueGifts(selectedGift, receiverId, userNickname, userAvatar, giftNumber, multiSendCount, false, selectedMembers);
		}
	}

	/**
	 * 视频聊天礼物发送
	 */
	private void sendVideoGiftEvent() {
		if (selectedGift != null && multiSendCount != 0 && !StringUtils2.isEmptyValue(receiverId)) {
			LiveGift localLiveGift = buildLiveGift();
			saveGiftMessage(selectedGift);
			sendLiveGiftBroadcast(localLiveGift);
			sendSelectedGiftBroadcast();
		}
	}

	/**
	 * giftCount holds the running combo total and giftNum the per-tap count: three taps of 10 give
	 * 30 and 10.
	 */
	private LiveGift buildLiveGift() {
		LiveGift localLiveGift = new LiveGift();
		localLiveGift.setId(this.selectedGift.getId());
		localLiveGift.setPrice(this.selectedGift.getPrice());
		localLiveGift.setImage(this.selectedGift.getImage());
		localLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
		localLiveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
		localLiveGift.setGiftCount(String.valueOf(multiSendCount));
		localLiveGift.setGiftSenderId(ApplicationBase.getLoginUserBean().getUserid());
		localLiveGift.setName(this.selectedGift.getName());
		localLiveGift.setMulti(this.selectedGift.getMulti());
		localLiveGift.setAnim_type(this.selectedGift.getAnim_type());
		localLiveGift.setGiftNum(giftNumber);
		localLiveGift.setGiftReceiverId(receiverId);
		localLiveGift.setGiftReceiver("" + userNickname);
		return localLiveGift;
	}

	/**
	 * 直播间送礼
	 */
	private void sendLiveGiftNow(boolean isConfirm) {
		Gift gift = selectedGift;
		// A vcheck gift is first verified with GiftSendTask; success calls back with isConfirm
		// true and the send goes on. Error 105 asks the user to confirm, 502 opens
		// CommonDialogActivity, others show the message.
		if (gift != null && "1".equals(gift.getVcheck()) && !isConfirm) {
			new GiftSendTask(receiverId, selectedGift.getId(), giftNumber, "", roomId, "0", new AsyncTaskCallback<BaseBean>() {
				@Override
				public void doAfterAscTaskSuccess(BaseBean result) {
					sendLiveGiftNow(true);
				}

				@Override
				public void doAfterAscTaskError(ApiError error) {
					if (mContext == null) {
						return;
					}
					if (error.getErrorCode() == 105) {
						showConfirmDialog(receiverId, error.getErrorMsg());
					} else if (error.getErrorCode() == 502) {
						Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						ToastUtil.show(error.getErrorMsg());
					}
				}

				@Override
				public void dobeforeAscTask() {

				}
			}).executeTask(new String[0]);
			return;
		}
		// The checks repeat here because onSuccess3 and the confirm dialog can enter without
		// passing through the button path.
		if (isBlindBoxGift()) {
			if (StringUtils2.parseIntOrZero(giftNumber) > 1) {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
				ToastUtil.show("盲盒礼物单次只能送1个哦");
				return;
			}
			if ("0".equals(StringUtil.nullToEmpty(selectedGift.getSend_self())) && StringUtil.nullToEmpty(receiverId).equals(ApplicationBase.getUserInfo().getUserid())) {
				ToastUtil.show("幸运盲盒不能送自己哦");
				return;
			}
		}
		if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.showShort("该礼物单次只能送1个哦");
			return;
		}
		if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
			return;
		}
		// A button send starts a new running total from the current count.
		if (!StringUtils2.isEmptyValue(giftNumber)) {
			multiSendCount = Integer.parseInt(giftNumber);
		} else {
			multiSendCount = 1;
		}
		deductGold();
		if (isBlindBoxGift()) {
			sendLiveGiftRequest();
		} else {
			sendLiveGiftEvent();
		}
	}

	/**
	 * 聊天室送礼，金额按送礼人数计算
	 */
	private void sendChatRoomGift(boolean isConfirm) {
		if (isBlindBoxGift() && !checkSingleReceiver()) {
			return;
		}
		Gift gift = selectedGift;
		if (gift != null && "1".equals(gift.getVcheck()) && !isConfirm) {
			// The chat-room check sends count "1" to the server whatever the chosen count; success
			// re-enters through sendBySceneType with isConfirm true.
			new GiftSendTask(receiverId, selectedGift.getId(), "1", "", roomId, "0", new AsyncTaskCallback<BaseBean>() {
				@Override
				public void doAfterAscTaskSuccess(BaseBean result) {
					sendBySceneType(true);
				}

				@Override
				public void doAfterAscTaskError(ApiError error) {
					if (mContext == null) {
						return;
					}
					if (error.getErrorCode() == 105) {
						showConfirmDialog(receiverId, error.getErrorMsg());
					} else if (error.getErrorCode() == 502) {
						Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						ToastUtil.show(error.getErrorMsg());
					}
				}

				@Override
				public void dobeforeAscTask() {

				}
			}).executeTask(new String[0]);
			return;
		}
		Gift currentGift = selectedGift;
		if (currentGift == null) {
			return;
		}
		long totalPrice = StringUtils2.parseLongOrZero(currentGift.getPrice()) * StringUtils2.parseLongOrZero(giftNumber);
		// An empty receiverId splits into one empty string, so userNum is 1; "3,8" gives 2 and a
		// total of price times count times 2.
		String[] userClickList = StringUtils2.nullToEmpty(receiverId).split(",");
		int userNum = EmptyUtils.isNotEmpty(userClickList) ? userClickList.length : 1;
		int userCoin = goldCoin;
		if (userCoin > 0 && userCoin >= totalPrice * userNum) {
			if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
				return;
			}
			// Blind boxes skip the combo button here, because the family request shows it only
			// after the server answers.
			if ("1".equals(selectedGift.getMulti())) {
				if (!isBlindBoxGift()) {
					showMultiSendButton();
				}
			} else {
				giftNumber = "1";
				numberView.setNumber(giftNumber);
			}
			if (!StringUtils2.isEmptyValue(giftNumber)) {
				multiSendCount = Integer.parseInt(giftNumber);
			} else {
				multiSendCount = 1;
			}
			deductGold();
			if (isBlindBoxGift()) {
				sendFamilyGiftRequest();
			} else {
				sendChatRoomGiftEvent();
			}
			return;
		}
		if (callback != null) {
			callback.onCallback(117, receiverId, null, null);
		}
	}

	/**
	 * 视频聊天送礼
	 */
	private void sendUserGiftNow(boolean isConfirm) {
		// Without a targetUser the verification is skipped and nothing is sent.
		if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !isConfirm) {
			MsUserInfoBean user = targetUser;
			if (user != null) {
				String userId = user.getUserid();
				new GiftSendTask(userId, selectedGift.getId(), "1", "", roomId, "0", new AsyncTaskCallback<BaseBean>() {
					@Override
					public void doAfterAscTaskSuccess(BaseBean result) {
						sendBySceneType(true);
					}

					@Override
					public void doAfterAscTaskError(ApiError error) {
						if (mContext == null) {
							return;
						}

						if (error.getErrorCode() == 105) {
							showConfirmDialog(userId, error.getErrorMsg());
						}else if (error.getErrorCode() == 502) {
							Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							ToastUtil.show(error.getErrorMsg());
						}
					}

					@Override
					public void dobeforeAscTask() {

					}
				}).executeTask(new String[0]);
			}
			return;
		}
		if (isBlindBoxGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.showShort("盲盒礼物单次只能送1个哦");
			return;
		}
		if (isSingleOnlyGift() && StringUtils2.parseIntOrZero(giftNumber) > 1) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
			ToastUtil.showShort("该礼物单次只能送1个哦");
			return;
		}
		if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
			return;
		}
		if (!StringUtils2.isEmptyValue(giftNumber)) {
			this.multiSendCount = Integer.parseInt(giftNumber);
		} else {
			this.multiSendCount = 1;
		}

		deductGold();
		if (isBlindBoxGift()){
			sendUserGiftRequest();
		} else {
			sendVideoGiftEvent();
		}
	}

	public void sendSelectedGiftBroadcast() {
		// from 10 and totalMultiGiftNum tell listeners the gift came from this panel and how many
		// have been sent in the current combo.
		Intent revertBroadcastIntent = new Intent(BroadcastActions.ACTION_GIFT_SENT);
		revertBroadcastIntent.putExtra("from", 10);
		revertBroadcastIntent.putExtra("gift", selectedGift);
		revertBroadcastIntent.putExtra("multiClickNum", giftNumber);
		revertBroadcastIntent.putExtra("giftScene", giftScene);
		revertBroadcastIntent.putExtra("totalMultiGiftNum", multiSendCount);
		ApplicationBase.instance.sendBroadcast(revertBroadcastIntent);
	}

	// 显示发送按钮，隐藏连发按钮
	private void showSendButton() {
		// Null checks are needed because broadcasts and tab touches can call this before the views
		// exist.
		Button sendButton = btnSendGift;
		if (sendButton != null) {
			sendButton.setVisibility(View.VISIBLE);
		}
		View multiButton = rlSendGiftMulti;
		if (multiButton != null) {
			multiButton.setVisibility(View.GONE);
		}
	}

	public void setCallback(EventCallback callback) {
		this.callback = callback;
	}


	private void updateDots(int position) {
		// Out-of-range positions are ignored; the chosen dot is enabled and every other dot
		// disabled.
		if (position < 0 || position > dotViews.length - 1) {
			return;
		}
		dotViews[position].setEnabled(true);
		for (int i = 0; i < dotViews.length; i++) {
			if (i == position) {
				continue;
			}
			dotViews[i].setEnabled(false);
		}
    }

	private void loadGiftTabs() {
		// The first task argument is the list type: "4" for the chat and love scenes and "2" for
		// chat_room and live; chat_room also passes whether roomType is 2.
		switch (giftScene) {
			case "new_chat":
			case "chat_video":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				/*  参数，依次为： 1: 礼物类型 2: 发送对象id 3: 房间id */
				new LiveGiftListAsyncTask(getActivity(), this, giftListType)
						.executeTask(new String[]{"4", receiverId, roomId});
				break;
			case "chat_room":
				new LiveGiftListAsyncTask(getActivity(), this, giftListType, roomType == 2)
						.executeTask(new String[]{"2", receiverId, roomId});
				break;
			case "live":
				new LiveGiftListAsyncTask(getActivity(), this, giftListType)
						.executeTask(new String[]{"2", receiverId, roomId});
				break;
		}
	}

	private void loadGiftTabsForTab() {
		// Noble lists always use type "3", with the same chat_room flag as the normal list.
		switch (giftScene) {
			case "new_chat":
			case "chat_video":
			case "live":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				/*  参数，依次为： 1: 礼物类型 2: 发送对象id 3: 房间id */
				new NobleGiftListTask(getActivity(), this, giftListType)
						.executeTask(new String[]{"3", receiverId, roomId});
				break;
			case "chat_room":
				new NobleGiftListTask(getActivity(), this, giftListType, roomType == 2)
						.executeTask(new String[]{"3", receiverId, roomId});
				break;
		}
	}

	/** 隐藏礼物框 */
	private void closeGiftPanel() {
		// Each scene closes the panel its own way: a switch-panel broadcast with index 10,
		// removing this fragment, or event 124 to the host.
		switch (giftScene) {
			case "new_chat": {
				Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_PANEL);
				intent.putExtra("index", 10);
				ApplicationBase.instance.sendBroadcast(intent);
				NewChatActivity activity = NewChatBaseActivity.currentChat;
				if (activity != null) {
					activity.hideGiftPanel();
				}
				break;
			}
			case "chat_video": {
				FragmentManager manager = fragmentManager;
				if (manager != null) {
					manager.popBackStack();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.remove(this);
					transaction.commitAllowingStateLoss();
				}
				break;
			}
			case "chat_room":
			case "live": {
				Intent intent = new Intent(BroadcastActions.ACTION_SWITCH_PANEL);
				intent.putExtra("index", 10);
				ApplicationBase.instance.sendBroadcast(intent);
				break;
			}
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
			case "love_home":
				if (callback != null) {
					callback.onEvent(124, "exit");
				}
				break;
		}
	}

	private void sendGiftFlow() {
		// Checks run in order of network, sending to oneself, the live dialog, then balance, and
		// each failure stops here.
		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return;
		}

		if (GiftSendManager.getInstance().isSendingToSelf(receiverId)) {
			return;
		}

		if ("live".equals(giftScene) && GiftSendManager.getInstance().showGiftDialog(mContext, giftDialogButton, giftToast, false)) {
			return;
		}

		//检查余额是否足够
		if (selectedGift != null) {
			// Long.parseLong throws if the price or count is not an integer string; with a null
			// selection the balance check is skipped and the scene path handles it.
			long totalGiftPrice = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
			int userCoin = goldCoin; //拿到当前余额
			if (userCoin <= 0 || userCoin < totalGiftPrice) {
				if (callback != null) {
					callback.onCallback(117, receiverId, null, null);
				}
				return;
			}
			if (GiftFragmentFactory.getInstance().checkBalanceAndWarn(mContext, selectedGift, giftNumber, "" + goldCoin)) {
				return;
			}
		}

		// Each scene has its own send method; an unlisted scene does nothing.
		switch (giftScene){
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				sendCommonGift(false);
				break;
			case "chat_video":
				sendDirectGiftChoice();
				break;
			case "chat_room":
				sendSelectedGiftDirect();
				break;
			case "live":
				sendSelectedGiftAction();
				break;
		}
	}

	private boolean sendCommonGift(boolean isMultiClick) {
		Gift gift = selectedGift;
		if (gift != null) {
			if ("2".equals(gift.getGift_type())) {
				return false;
			}
			if (!StringUtils2.isEmptyValue(selectedGift.getPrice())) {
				this.tvGoldCoin.setText(String.valueOf(goldCoin));
				// The noble tab returns true after only requesting dialog info, so a combo tap
				// still restarts the countdown while the real send waits for onSuccess3.
				if (isNobleTab()) {
					requestDialogInfo("1");
					return true;
				}
				return doSend(isMultiClick);
			}
		}
		return false;
	}

	private void sendBySceneType(boolean isConfirm) {
		// Re-entry point after verification or the confirm dialog; it calls the scene's send
		// method with isConfirm.
		switch (giftScene) {
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				doSend(isConfirm);
				break;
			case "chat_video":
				sendUserGiftNow(isConfirm);
				break;
			case "chat_room":
				sendChatRoomGift(isConfirm);
				break;
			case "live":
				sendLiveGiftNow(isConfirm);
				break;
		}
	}

	private void deductGold() {
		//扣除金币，聊天室按送礼人数计算
		int userNum;
		// In chat_room the cost is multiplied by the number of comma-separated receivers; every
		// other scene counts one.
		String[] userClickList;
		if ("chat_room".equals(giftScene) && StringUtil.stringNotEmpty(receiverId)
				&& EmptyUtils.isNotEmpty(userClickList = StringUtil.nullToEmpty(receiverId).split(","))) {
			userNum = userClickList.length;
		} else {
			userNum = 1;
		}
		int sendCount = !StringUtils2.isEmptyValue(giftNumber) ? Integer.parseInt(giftNumber) : 1;
		// For price 20, count 5 and receivers "3,8" in chat_room, 200 is taken: a balance of 500
		// becomes 300, which is stored and shown. Integer.parseInt throws on a non-integer price.
		goldCoin -= Integer.parseInt(selectedGift.getPrice()) * sendCount * userNum;
		//存入本地
		PrefsStore.commitString("goldcoin", "" + goldCoin);
		ApplicationBase.getUserInfo().setGold("" + goldCoin);
		TextView goldView = tvGoldCoin;
		if (goldView != null) {
			goldView.setText(String.valueOf(goldCoin));
		}
	}

	private void registerGiftReceiver() {
		// Only the two selection actions reach giftReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_CHAT_GIFT_SELECTED);
		intentFilter.addAction(BroadcastActions.ACTION_LIVE_GIFT_SELECTED);
		getActivity().registerReceiver(giftReceiver, intentFilter);
	}

	private void refreshNumberState() {
		// Blind-box and non-combo gifts force the count back to 1; combo gifts and a missing gift
		// leave it as it is.
		Gift gift = getSelectedGiftOrDefault();
		if (MessageTypeUtils.isBlindBoxGift(gift)) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
		} else if (gift != null && !"1".equals(gift.getMulti())) {
			giftNumber = "1";
			numberView.setNumber(giftNumber);
		}
	}

	private void fillGiftPages(List<Gift> giftList) {
		// currentGiftPage is cleared here and replaced with a fresh list after each full page, so
		// finished pages are separate lists.
		currentGiftPage.clear();
		giftPages.clear();
		for (int i = 0; i < giftList.size(); i++) {
			Gift gift = giftList.get(i);
			currentGiftPage.add(gift);
			int column = currentGiftPage.size() - 1;
			int row = giftPages.size();
			// A page closes after every tenth gift or at the last one: 23 gifts give pages of 10,
			// 10 and 3, and an empty list gives no pages.
			if (i % 10 == 9) {
				giftPages.add(currentGiftPage);
				currentGiftPage = new ArrayList<>();
			} else if (i == giftList.size() - 1) {
				//不足10个时作为最后一页
				giftPages.add(currentGiftPage);
			}
			// row is read before the page is added, so it is the page index of this gift; a match
			// with lastGiftId stores that page and column as the normal tab's saved position.
			if (StringUtil.stringNotEmpty(lastGiftId) && StringUtil.nullToEmpty(lastGiftId).equals(gift.getId())) {
				savedNormalRow = row;
				savedNormalPage = row;
				savedNormalColumn = column;
			}
		}
		//根据第一个礼物决定是否显示数量选择
		if (giftList.size() > 0) {
			// The count row follows the first gift: shown for anim_type "0" or a positive price,
			// and in chat_room and live also for anim_type "1".
			Gift gift = giftList.get(0);
			if (gift != null) {
				switch (giftScene) {
					case "new_chat":
					case "love_home":
					case "intimate_imprint":
					case "cp":
					case "gift_wall":
					case "guard_list":
					case "guard_details":
					case "chat_video":
						if ("0".equals(gift.getAnim_type()) || !(StringUtils2.parseLongOrZero(gift.getPrice()) <= 0)){
							llGiftMulti.setVisibility(View.VISIBLE);
						} else {
							llGiftMulti.setVisibility(View.GONE);
						}
						break;
					case "chat_room":
					case "live":
						if ("0".equals(gift.getAnim_type()) || "1".equals(gift.getAnim_type()) || !(StringUtils2.parseLongOrZero(gift.getPrice()) <= 0)){
							llGiftMulti.setVisibility(View.VISIBLE);
						} else {
							llGiftMulti.setVisibility(View.GONE);
						}
						break;
				}
			}
		}
	}

	/**
	 * 直播间盲盒开出礼物后展示
	 */
	private void broadcastBlindBoxGift(Gift sendGift) {
		// Builds the display record with a count of 1 and the blind-box flag, then saves the
		// message and plays the animation.
		if (sendGift != null && !StringUtils2.isEmptyValue(receiverId)) {
			LiveGift localLiveGift = new LiveGift();
			localLiveGift.setId(sendGift.getId());
			localLiveGift.setPrice(sendGift.getPrice());
			localLiveGift.setImage(sendGift.getImage());
			localLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
			localLiveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
			localLiveGift.setGiftCount("1");
			localLiveGift.setGiftSenderId(UserSession.getInstance().getUserId());
			localLiveGift.setName(sendGift.getName());
			localLiveGift.setMulti(sendGift.getMulti());
			localLiveGift.setAnim_type(sendGift.getAnim_type());
			localLiveGift.setFromBlindBox(true);
			localLiveGift.setGiftNum("1");
			localLiveGift.setGiftReceiverId(receiverId);
			localLiveGift.setGiftReceiver("" + userNickname);
			saveGiftMessage(sendGift);
			sendLiveGiftBroadcast(localLiveGift);
			sendSelectedGiftBroadcast();
		}
	}

	/**
	 * 视频聊天盲盒开出礼物后展示
	 */
	private void sendUserBlindBoxGift(Gift sendGift) {
		// Same as the live version but without the blind-box flag and with the login user's id as
		// sender; without a receiver it only logs.
		if (sendGift != null && !StringUtils2.isEmptyValue(receiverId)) {
			LiveGift localLiveGift = new LiveGift();
			localLiveGift.setId(sendGift.getId());
			localLiveGift.setPrice(sendGift.getPrice());
			localLiveGift.setImage(sendGift.getImage());
			localLiveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
			localLiveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
			localLiveGift.setGiftCount("1");
			localLiveGift.setGiftSenderId(ApplicationBase.getLoginUserBean().getUserid());
			localLiveGift.setName(sendGift.getName());
			localLiveGift.setMulti(sendGift.getMulti());
			localLiveGift.setAnim_type(sendGift.getAnim_type());
			localLiveGift.setGiftNum("1");
			localLiveGift.setGiftReceiverId(receiverId);
			localLiveGift.setGiftReceiver("" + userNickname);
			saveGiftMessage(sendGift);
			sendLiveGiftBroadcast(localLiveGift);
			sendSelectedGiftBroadcast();
			return;
		}
		Logger2.printLog("GiftFragmentCommon", "",
				"selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.obdario.R.id.btn_live_send_gift:
				// Air-drop gifts in chat_room open air drop through event 1015 instead of sending.
				if ("chat_room".equals(giftScene) && AirDropUtils.isAirDropGift(getCurrentGift())) {
					if (callback != null) {
						callback.onEvent(1015, null);
					}
					return;
				}
				// Without a receiver the send is refused, and chat_room also opens the member
				// picker.
				if (StringUtil.stringEmpty(receiverId)) {
					ToastUtil.show("请先选择送礼对象");
					if ("chat_room".equals(giftScene)) {
						openMemberList(false);
					}
					return;
				}
				selectedGiftSend();
				break;
			case com.zq.ms.R.id.iv_avatar:
				if (callback != null) {
					callback.onEvent(1006, receiverId);
				}
				break;
			case com.obdario.R.id.layout_ranking_contribute:
			case com.obdario.R.id.tv_ranking_contribute:
				if (callback != null) {
					callback.onCallback(125, receiverId, null, null);
				}
				break;
			case com.obdario.R.id.ll_live_recharge:
				// When the server set gold_jump_type to "2" and recharge is available, the host
				// handles recharge through code 117; otherwise the default recharge screen opens.
				if (goldJumpEnabled && RechargeManager.getInstance().isAvailable()) {
					if (callback != null) {
						callback.onCallback(117, receiverId, null, null);
					}
					break;
				}
				CommonUtils.openRecharge(getActivity());
				break;
			case com.obdario.R.id.rel_gift_root:
				closeGiftPanel();
				break;
		}
	}

	private Gift getCurrentGift() {
		// Same fallback rule as getSelectedGiftOrDefault; used only by the air-drop check in
		// onClick.
		Gift gift = this.selectedGift;
		if (gift != null) {
			return gift;
		}
		int column = -1;
		int row = -1;
		if (giftTabType == 0) {
			column = savedNormalColumn;
			row = savedNormalRow;
		} else if (giftTabType == 1) {
			column = savedNobleColumn;
			row = savedNobleRow;
		}
		if (column == -1 || row == -1 || giftPages == null || giftPages.size() <= row) {
			return null;
		}
		List<Gift> lastPageGifts = giftPages.get(row);
		if (lastPageGifts == null || lastPageGifts.size() <= column) {
			return null;
		}
		return lastPageGifts.get(column);
	}

	@Override
	public void onTick2(long millisUntilFinished) {
		// Once the value reaches 0 it stays 0 and the label stops updating until resetCountdown
		// restores it.
		if (countdownValue <= 0) {
			countdownValue = 0;
		}else {
			// Rounds up to whole 100ms ticks: 4550ms left shows 46.
			countdownValue = (int) Math.ceil(millisUntilFinished / 100d);
			tvCountdown.setText(String.valueOf(countdownValue));
		}
	}

	@Override
    public void onFinish() {
		// When the combo window ends, the label reads 0 and the panel returns to the plain send
		// button.
		tvCountdown.setText("0");
		resetCountdown();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> busEvent) {
        super.onMessageEvent(busEvent);
        // Runs on the main thread as the annotation requests, after the base class handles the
        // event.
        switch (busEvent.getKey()) {
		// 选择送礼对象
		case "EVENT_CODE_0089":
		case "EVENT_CODE_0199": {
			// Receiver selection is applied only when userAdapter exists, which is in chat_room or
			// in live with a connecting mic user.
			if (busEvent.getValue() instanceof List && userAdapter != null) {
				List<GiftUsersMember> users = (List<GiftUsersMember>) busEvent.getValue();
				userNickname = "";
				userAvatar = "";
				receiverId = "";
				topMembers.clear();
				selectedMembers.clear();
				if (EmptyUtils.isEmpty(users)) {
					refreshUserList();
					return;
				}
				selectedMembers.addAll(users);
				// All selected members count as receivers, but at most maxVisibleUsers avatars are
				// shown; nickname and avatar are kept only for a single receiver.
				receiverId = joinUserIds(users);
				if (users.size() == 1){
					GiftUsersMember userSignle = users.get(0);
					userNickname = StringUtils2.nullToEmpty(userSignle.getNickname());
					userAvatar = StringUtils2.nullToEmpty(userSignle.getAvatar());
					topMembers.add(userSignle);
				}else{
					if (users.size() > maxVisibleUsers){
						topMembers.addAll(users.subList(0, maxVisibleUsers));
					}else{
						topMembers.addAll(users);
					}
				}
				if (countListener != null){
					countListener.onCallback(20,receiverId,userNickname,null);
				}
				refreshUserList();
				resetCountdown();
				// EVENT_CODE_0199 also asks the host to open more gifts for the new receivers with
				// code 119.
				if ("EVENT_CODE_0199".equals(busEvent.getKey()) && StringUtil.stringNotEmpty(receiverId)) {
					if (callback != null) {
						callback.onCallback(119, receiverId, null, null);
					}
				}
			}
			break;
		}

		// 同步金币数量
		case "EVENT_CODE_0107": {
			// Syncs the balance from another screen; a non-numeric value becomes 0.
			if (busEvent.getValue() instanceof String) {
				goldCoin = StringUtils2.parseIntOrZero((String) busEvent.getValue());
				if (tvGoldCoin != null) {
					tvGoldCoin.setText(String.valueOf(goldCoin));
				}
			}
			break;
		}
	}
    }

    /**
     * 重置倒计时
     */
    private void resetCountdown() {
    	CountDownTimer timer = countDownTimer;
    	if (timer != null) {
			timer.cancel();
		}
		// Ends the combo: the running total returns to 0, the plain send button comes back and the
		// spinner stops.
		multiSendCount = 0;
    	showSendButton();
    	tvCountdown.setText(String.valueOf(countdownValue));
    	ivScan.clearAnimation();
    	countdownValue = countdownSeconds;
	}

    //设置单个送礼对象
	private void updateSelfUser(){
		// Makes the preset receiver the only top avatar and the only selected member, if a
		// nickname, id and adapter all exist.
		if (StringUtil.stringNotEmpty(userNickname) && StringUtil.stringNotEmpty(receiverId) && userAdapter != null){
			GiftUsersMember giftUser = new GiftUsersMember();
			giftUser.setAvatar(userAvatar);
			giftUser.setUserid(receiverId);
			giftUser.setNickname(userNickname);
			topMembers.clear();
			topMembers.add(giftUser);
			selectedMembers.clear();
			selectedMembers.add(giftUser);
			userAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 连送点击
	 * @return  true : 已发送，开始倒计时   false: 未发送
	 */
	public boolean trySendGift() {
		if (!NetworkUtils.isNetworkAvailable(true)) {
			ToastUtil.show("");
			return false;
		}
		if (GiftSendManager.getInstance().isSendingToSelf(receiverId)) {
			return false;
		}
		// Returns whether a send went out, which decides whether the combo countdown restarts.
		switch (giftScene) {
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				return sendCommonGift(true);
			case "chat_video":
				return checkBlindBoxSend();
			case "chat_room":
				return checkChatRoomSend();
			case "live":
				return checkLiveSend();
			default:
				return false;
		}
	}

	/**
	 * 倒计时开始
	 */
	private void startCountdown() {
		// Does nothing before onCreateView creates the timer; otherwise restarts the count from
		// the full value.
		CountDownTimer timer = countDownTimer;
		if (timer != null) {
			timer.cancel();
			countdownValue = countdownSeconds;
			tvCountdown.setText("" + countdownValue);
			countDownTimer.start();
			// 连击按钮的旋转动画
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
			// Spins the scan image once per second, pivoting on its bottom-left corner, until
			// resetCountdown or onDestroy clears it.
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(1000L);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			ivScan.startAnimation(rotateAnimation);
		}
	}

	//刷新顶部送礼对象
	@SuppressLint("")
	private void refreshUserList(){
		// No members shows a prompt, one shows the avatar and name, several show the avatars and
		// the member count.
		if (selectedMembers.size() == 0){
			userTipsView.setVisibility(View.VISIBLE);
			userTipsView.setText("选择送礼对象");
			rvUserList.setVisibility(View.GONE);
			userNumberTipsView.setVisibility(View.GONE);
			userNameView.setVisibility(View.GONE);
			userSpaceView.setVisibility(View.GONE);
		}else if (selectedMembers.size() == 1){
			//显示头像和名字
			userTipsView.setVisibility(View.VISIBLE);
			userTipsView.setText("");
			rvUserList.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.VISIBLE);
			userNameView.setText(selectedMembers.get(0).getNickname());
			userNumberTipsView.setVisibility(View.GONE);
			userSpaceView.setVisibility(View.GONE);
			userAdapter.notifyDataSetChanged();
		}else{
			//显示头像和人数
			userTipsView.setVisibility(View.VISIBLE);
			userTipsView.setText("");
			rvUserList.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.GONE);
			userNumberTipsView.setVisibility(View.VISIBLE);
			if (selectedMembers.size() > maxVisibleUsers){
				userNumberTipsView.setText(""+selectedMembers.size() + "");
			}else{
				userNumberTipsView.setText(selectedMembers.size()+"");
			}
			userSpaceView.setVisibility(View.VISIBLE);
			userAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// chatRoomListener is released with the view, releaseListener later in onDestroy.
		if (chatRoomListener != null){
			chatRoomListener.release();
		}
	}

	private void openMemberList(boolean openSelectedList) {
		// KEY_MORE_USER_GIFT is true only when called from openMoreGifts.
		Intent intent = new Intent(getActivity(), GiftMemberListListActivity.class);
		intent.putExtra("KEY_ROOM_ID", StringUtil.nullToEmpty(roomId));
		intent.putExtra("KEY_USERIDS", StringUtil.nullToEmpty(receiverId));
		intent.putExtra("KEY_MORE_USER_GIFT", openSelectedList);
		startActivity(intent);
	}

	private void openAirDrop() {
		// Air drop is offered only in live and chat_room; other scenes ignore the tab.
		if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
			if (callback != null) {
				callback.onEvent(1015, null);
			}
		}
	}

	private void openMoreGifts() {
		// Most scenes need a receiver and then ask the host to open more gifts with code 119;
		// chat_video opens GiftShopActivity itself and closes the panel.
		switch (giftScene) {
			case "new_chat":
			case "chat_room":
			case "love_home":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
			case "live":
				if (StringUtil.stringEmpty(receiverId)) {
					ToastUtil.show("请先选择送礼对象");
					if ("chat_room".equals(giftScene)) {
						openMemberList(true);
					}
					return;
				}
				if (callback != null) {
					callback.onCallback(119, receiverId, null, null);
				}
				break;
			case "chat_video": {
				if (StringUtil.stringEmpty(receiverId)) {
					ToastUtil.show("请先选择送礼对象");
					return;
				}
				Intent intent = new Intent(getActivity(), GiftShopActivity.class);
				intent.putExtra("userId", receiverId);
				intent.putExtra("giftScene", giftScene);
				intent.putExtra("index", 10);
				startActivity(intent);
				closeGiftPanel();
				break;
			}
			case "intimate_imprint":
				if (StringUtil.stringEmpty(receiverId)) {
					ToastUtil.show("请先选择送礼对象");
					if ("chat_room".equals(giftScene)) {
						openMemberList(true);
					}
					return;
				}
				// intimate_imprint records an analytics event only when the intimate flag is set.
				if (isIntimateScene) {
					AnalyticsTracker.getInstance().trackEvent("lc_more_gift");
				}
				if (callback != null) {
					callback.onCallback(119, receiverId, null, null);
				}
				break;
		}
	}

	private void openRedPacket() {
		// Outside new_chat a red packet gift is broadcast as a selection, so giftReceiver treats
		// it like a tapped gift; only chat_video, chat_room and live use the live selection
		// action. new_chat asks the open chat screen to show its red packet instead.
		if (!"new_chat".equals(giftScene)) {
			String action = "chat_video".equals(giftScene) || "chat_room".equals(giftScene) || "live".equals(giftScene)
					? BroadcastActions.ACTION_LIVE_GIFT_SELECTED : "";
			Intent intent = new Intent(action);
			intent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
			ApplicationBase.instance.sendBroadcast(intent);
			return;
		}
		NewChatActivity activity = NewChatBaseActivity.currentChat;
		if (activity != null) {
			activity.showRedPacket();
		}
	}

	/**
	 * 自定义数量输入框
	 */
	private void showNumberInputDialog() {
		// chat_room needs a receiver before a custom count can be entered.
		if (getActivity() == null) {
			return;
		}
		if ("chat_room".equals(giftScene) && StringUtil.stringEmpty(receiverId)) {
			ToastUtil.show("请先选择送礼对象");
			openMemberList(false);
			return;
		}
		GiftCommonNumberInputDialog dialog = new GiftCommonNumberInputDialog(mContext);
		dialog.setOnInputListener(new GiftCommonNumberInputDialog.OnInputListener() {
			@Override
			public void onInput(String number) {
				// The number is applied after 350ms and then sent at once; an empty entry is
				// ignored.
				numberView.postDelayed(() -> {
					if (StringUtil.stringEmpty(number)) {
						return;
					}
					giftNumber = number;
					numberView.setNumber(giftNumber);
					resetCountdown();
					selectedGiftSend();
				}, 350L);
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * 数量按钮点击，弹出数量选项
	 */
	private void showDefaultGiftNumberListPop(View v) {
		// Blind-box and single-only gifts cannot change count, so the popup is not shown.
		if (isBlindBoxGift()) {
			ToastUtil.show("盲盒礼物单次只能送1个哦");
			return;
		}
		if (isSingleOnlyGift()) {
			ToastUtil.showShort("该礼物单次只能送1个哦");
			return;
		}
		// The popup is created once and kept for later taps.
		if (giftListPopWindow == null) {
			giftListPopWindow = new GiftListPopWindow(getActivity(), giftScene);
			giftListPopWindow.setItemListener(new GiftListPopWindow.ItemSelectListener() {
				@Override
				public void onItemSelected(int position, Object tag) {
					// A null tag is the custom entry; a GiftCountModel sets that count and ends
					// any combo if it differs from the current one.
					if (tag == null) {
						//点击自定义，弹出数量输入框
						showNumberInputDialog();
					} else if (tag instanceof GiftCountModel) {
						GiftCountModel model = (GiftCountModel) tag;
						if (!giftNumber.equals(model.getCount())) {
							giftNumber = model.getCount();
							numberView.setNumber(giftNumber);
							resetCountdown();
						}
					}
					giftListPopWindow.dismiss();
				}

			});
		}
		giftListPopWindow.show(v);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onReload() {
	}

	public void setChatRoomListener(GiftChatRoomFragment.ReleaseListener chatRoomListener) {
		this.chatRoomListener = chatRoomListener;
	}

	private void selectPage(int position) {
		// Moves the pager and updates the dots directly.
		viewPager.setCurrentItem(position);
		updateDots(position);
	}

	public void setLastGiftId(String lastGiftId) {
		this.lastGiftId = lastGiftId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	// 保存发送的礼物消息
	private void saveGiftMessage(Gift sendGift) {
		// Builds a sent-gift chat message and hands it to ChatMessageManager and the host; any
		// exception, such as bad JSON, is swallowed.
		try {
			String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
			// No message is saved without a receiver or when the receiver is 8000.
			if (StringUtils2.isNotEmptyValue(receiverId) && !receiverId.equals("8000")) {
				ChatMessage chatMessage = new ChatMessage();
				String json = jsonParser.toJson(sendGift);
				JSONObject contentJson = new JSONObject();
				contentJson.put("gift", new JSONObject(json));
				// Forward is built by text, so "3,8" becomes the JSON array [3,8].
				contentJson.put("Forward", new JSONArray("[" + receiverId + "]"));
				contentJson.put("giftNum", giftNumber);
				contentJson.put("Type", messageType);
				chatMessage.setBody(contentJson.toString());
				chatMessage.setCreateTime(new Date().getTime());
				chatMessage.setMsgID(userId + System.currentTimeMillis());
				chatMessage.setState(2);
				chatMessage.setCommType(6);
				chatMessage.setFromUserid(userId);
				chatMessage.setToUserid(roomId);
				chatMessage.setMsgSendType("send");
				chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
				chatMessage.setLocalFileName("played");
				// fileLength carries the gift count: 1 for one-count gifts, otherwise the running
				// combo total.
				if (MessageTypeUtils.isOneCountGift(sendGift)) {
					chatMessage.setFileLength((long) 1);
				} else {
					chatMessage.setFileLength((long) multiSendCount);
				}

				fillUserExt(chatMessage);

				// Without a roomId the message is not sent and a toast is shown; with one, the
				// forward message goes out and the host or a broadcast shows it, depending on the
				// scene.
				if (!StringUtils2.isEmptyValue(roomId)) {
					ChatMessageManager.sendMessageByType("gift", ChatMessageManager.buildGiftForwardMsg(chatMessage, msgRoomId, msgRoomName, null, null, null, null),
							"" + sendUserIdTarget);
					chatMessage.setGiftReceiver("" + userNickname);
					switch (giftScene) {
						case "new_chat":
						case "love_home":
						case "intimate_imprint":
						case "cp":
						case "gift_wall":
						case "guard_list":
						case "guard_details":
						case "live":
							if (callback != null) {
								callback.onEvent(1013, chatMessage);
							}
							break;
						case "chat_video":
							BroadcastSender.sendGiftMessage(chatMessage);
							break;
					}
				} else {
					ToastUtil.show("");
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 礼物动画展示
	 */
	private void sendLiveGiftBroadcast(LiveGift localLiveGift) {
		// The host animates via event 1012 and chat_video via a broadcast; chat_room shows nothing
		// here because its gifts go through GiftSendManager.
		switch (giftScene) {
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
			case "live":
				if (this.callback != null) {
					this.callback.onEvent(1012, localLiveGift);
				}
				break;
			case "chat_video":
				Intent intent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
				intent.putExtra("live_gift_for_animation", localLiveGift);
				ApplicationBase.instance.sendBroadcast(intent);
				break;
			case "chat_room":
				break;
		}

	}

	public void setGiftCount(int sendCount) {
		this.multiSendCount = sendCount;
	}

	public int getGiftCount() {
		return multiSendCount;
	}

	//显示广告弹窗
	private void showAdDialog (String adUrl){
		LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
		liveAdFragmentDialog.setUrl(adUrl);
		liveAdFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
	}

	//送礼对象变化监听
	public void setCountListener(EventCallback countListener) {
		this.countListener = countListener;
	}

	private String multiSendText = "";

	/** 连发按钮的文字（空为默认） */
	public void setMultiSendText(String text) {
		// Stored with null turned into an empty string.
		this.multiSendText = text == null ? "" : text;
	}

	public void setButtonGiftDialog(DialogButton giftDialogButton) {
		this.giftDialogButton = giftDialogButton;
	}

	public void setReceiver(String receiverId, String userNickname) {
			this.receiverId = receiverId;
			this.userNickname = userNickname;
	}

	//根据连麦用户设置送礼对象信息
	public void setMicUser(Micinguser micinguser){
		this.micinguser = micinguser;
		// Nickname and avatar are taken from the mic user only when it is the current receiver.
		if (micinguser != null && receiverId != null ){
			if ( receiverId.equals(micinguser.getUserid())){
				userNickname = micinguser.getNickname();
				userAvatar = micinguser.getAvatar();
			}
		}
	}

	public void setReceiverInfo(String receiverId, String userNickname, String userAvatar) {
		this.receiverId = receiverId;
		this.userNickname = userNickname;
		this.userAvatar = userAvatar;
	}

	public void setConnectingMicUser(Micinguser connectingMicUser){
		this.connectingMicUser = connectingMicUser;
		if (connectingMicUser != null ){
			userNickname = connectingMicUser.getNickname();
			userAvatar = connectingMicUser.getAvatar();
		}
	}

	public void setLoginUser(UserInfo loginUser) {
		this.loginUser = loginUser;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public void setRoomId(String roomId) {
		// Reads giftScene, so the scene must be set first; an unlisted scene leaves roomId and the
		// target unchanged.
		switch (giftScene) {
			case "new_chat":
				this.roomId = roomId;
				sendUserIdTarget = this.roomId;
				break;
			case "chat_video":
			case "chat_room":
			case "live":
				this.roomId = roomId;
				sendUserIdTarget = "roomchat_" + this.roomId + "_" + UserSession.getInstance().getUserId();
				break;
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				this.roomId = roomId;
				sendUserIdTarget = this.roomId;
				break;
		}
	}

	public String getNumberMode() {
		return numberMode;
	}

	public void setNumberMode(String numberMode) {
		this.numberMode = numberMode;
	}

	public void setGiftToast(String giftToast) {
		this.giftToast = giftToast;
	}

	public void refreshGoldCoin() {
		// Reloads the balance from preferences without touching the label; an empty stored value
		// leaves goldCoin as it was.
		if (StringUtil.stringNotEmpty(PrefsStore.getString("goldcoin", ""))) {
			goldCoin = StringUtils2.parseIntOrZero(PrefsStore.getString("goldcoin", ""));
		}
	}

	public void setRoomTitle(String roomTitle) {
		this.roomTitle = roomTitle;
	}

	public void setMsgRoomId(String msgRoomId) {
		this.msgRoomId = msgRoomId;
	}

	public void setContentFragment(ContentFragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	private void showConfirmDialog(String userId,String message) {
		// Chat and love scenes show no dialog. chat_room falls through into live, so both use
		// fromScene as the type; other scenes keep user.
		String fromScene = "";
		String type =  "user";
		switch (giftScene) {
			case "new_chat":
			case "love_home":
			case "intimate_imprint":
			case "cp":
			case "gift_wall":
			case "guard_list":
			case "guard_details":
				return;
			case "chat_room":
				fromScene = "";
			case "live":
				type = fromScene;
				break;
			default:
				break;
		}

		if (confirmDialog == null) {
			confirmDialog = new CustomObdarioDialogs(mContext);
		}
		confirmDialog.setTitle("");
		String finalType = type;
		// OK retries the send as confirmed; cancel reports back through SendResultTask.
		confirmDialog.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, first, second) -> {
			if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
				//确认后直接发送礼物
				sendBySceneType(true);
			} else {
				new SendResultTask(userId, finalType, new GiftSendTaskCallback(this)).executeTask(new String[0]);
			}
		});
		confirmDialog.setMessageText(message);
		confirmDialog.setButtonTexts("", "", null);

		confirmDialog.show();
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public void setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}

	public void setTargetUser(UserInfo targetUser){
		this.targetUser = targetUser;
		if (targetUser != null ){
			this.receiverId = targetUser.getUserid();
			this.userNickname = StringUtil.nullToEmpty(targetUser.getNickname());
			this.userAvatar = StringUtil.nullToEmpty(targetUser.getAvatar());
		}
	}

	//是否是亲密环境中
	public void setMultiFlag(boolean isIntimate) {
		this.isIntimateScene = isIntimate;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	private View getTabView(TabLayout.Tab tab) {
		if (tab == null) {
			return null;
		}
		View view;
		try {
			// Reads TabLayout.Tab's private view field by reflection; any failure returns null,
			// and callers check for it.
			Field declaredField = TabLayout.Tab.class.getDeclaredField("view");
			declaredField.setAccessible(true);
			view = (View) declaredField.get(tab);
		} catch (Exception e) {
			e.printStackTrace();
			view = null;
		}
		return view;
	}

	private String joinUserIds(List<GiftUsersMember> users) {
		// Several members give each id followed by a comma, so [3,8] makes "3,8,"; split drops the
		// trailing empty entry, so counting still gives 2. One member gives the bare id, and none
		// gives an empty string.
		StringBuilder builder = new StringBuilder();
		if (users.size() > 1) {
			for (GiftUsersMember member : users) {
				builder.append(member.getUserid());
				builder.append(",");
			}
			if (!StringUtils2.isNotEmptyValue(builder.toString())) {
				builder = new StringBuilder(builder.substring(builder.length() - 1));
			}
		} else if (users.size() == 1) {
			GiftUsersMember member = users.get(0);
			builder = new StringBuilder(member.getUserid());
		}
		return builder.toString();
	}

	private void fillUserExt(ChatMessage message) {
		try {
			JSONObject json;
			// Gender "1" uses the tuhao honor level; otherwise the charm honor is used, or the
			// xingguang level once it is 2 or more. A failure leaves the message without an ext.
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
				json = ChatMessageManager.buildUserExt("", msgRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", userHonor != null ? userHonor.getLevel() : "", "", "", "0", "0", null);
			} else {
				UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
				XingguanEntity guangEntity = ApplicationBase.getUserInfo().getXingguang();
				if (guangEntity == null || StringUtils2.isEmptyValue(guangEntity.getLevel()) || Integer.parseInt(guangEntity.getLevel()) < 2) {
					json = ChatMessageManager.buildUserExt("", msgRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", userHonor != null ? userHonor.getLevel() : "", "", "0", "0", null);
				} else {
					json = ChatMessageManager.buildUserExt("", msgRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", guangEntity.getLevel(), "0", "0", null);
				}
			}
			message.setUserExt(jsonParser.fromJson(json.toString(), UserExt.class));
		} catch (Exception e) {
		}

    }

	private void applyGiftConfig(String resultStr, boolean isCache, boolean isNobleGift) {
		try {
			if (StringUtil.stringNotEmpty(resultStr)) {
				JSONObject userJson = new JSONObject(resultStr);
				// gold_jump_type "2" makes the recharge button hand off to the host with code 117.
				goldJumpEnabled = "2".equals(userJson.optString("gold_jump_type"));
				String showNobilityTab = userJson.optString("show_nobility_tab");
				// Tabs 1, 3 and 4 are the noble, red packet and air drop tabs; noble hides only on
				// "0", the other two show only on "1", and air drop changes only in live and
				// chat_room.
				View nobleTabView = getTabView(tabLayout.getTabAt(1));
				if (nobleTabView != null) {
					nobleTabView.setVisibility("0".equals(showNobilityTab) ? View.GONE : View.VISIBLE);
				}

				String showHongbao = userJson.optString("show_hongbao");
				View redPacketTabView = getTabView(tabLayout.getTabAt(3));
				if (redPacketTabView != null) {
					redPacketTabView.setVisibility("1".equals(showHongbao) ? View.VISIBLE : View.GONE);
				}

				if ("live".equals(giftScene) || "chat_room".equals(giftScene)) {
					String showAirdrop = userJson.optString("show_airdrop");
					View airdropTabView = getTabView(tabLayout.getTabAt(4));
					if (airdropTabView != null) {
						airdropTabView.setVisibility("1".equals(showAirdrop) ? View.VISIBLE : View.GONE);
					}
				}

				// Dialog settings come only from fresh responses in live, and are mirrored into
				// ContentFragment.instance when it exists.
				if (!isCache && "live".equals(giftScene)) {
					String giftToastStr = userJson.optString("gift_toast");
					if (StringUtil.stringEmpty(giftToastStr)) {
						giftToast = "";
					} else {
						giftToast = giftToastStr;
					}
					String jsonDialog = userJson.optString("gift_dialog");
					if (StringUtil.stringNotEmpty(jsonDialog)) {
						giftDialogButton = jsonParser.fromJson(jsonDialog, DialogButton.class);
					} else {
						giftDialogButton = null;
					}

					if (ContentFragment.instance != null) {
						ContentFragment.instance.consumeButton = giftDialogButton;
						ContentFragment.instance.giftToast = giftToastStr;
					}
				}
			}
		} catch (Exception ignored) {
		}
		// Runs even after a parse failure, so the count always matches the current selection.
		refreshNumberState();
	}

	// ---- 聊天室礼物面板的设置 ----

	private String selectedGiftId = "";
	private String groupId = "";
	private String senderRole = "";
	private String reportScene = "";
	/**
	 * Released in onDestroy.
	 */
	private GiftChatRoomFragment.ReleaseListener releaseListener;

	public void setLiveCallback(EventCallback callback) {
		this.callback = callback;
	}

	public void setNickname(String nickname) {
		this.userNickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.userAvatar = avatar;
	}

	/** 选中礼物后刷新送出按钮 */
	public void refreshSendState() {
		// Disables the send button while nothing is picked.
		if (btnSendGift != null) {
			btnSendGift.setEnabled(selectedGift != null);
		}
	}

	/** 送出当前选中的礼物 */
	public void sendSelectedGift() {
		// Always uses the live send path, whatever giftScene is.
		sendSelectedGiftAction();
	}

	/** 面板收起 */
	public void onPanelClose() {
		isVisibleGiftPanel = false;
	}

	/** 打开面板时默认选中的礼物 id */
	public void setSelectedGiftId(String giftId) {
		this.selectedGiftId = giftId;
	}

	public String getSelectedGiftId() {
		return selectedGiftId;
	}

	/** 面板销毁时通知聊天室页面 */
	public void setReleaseListener(GiftChatRoomFragment.ReleaseListener listener) {
		this.releaseListener = listener;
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

	private String sourceTag;

	public void setGiftListType(String giftListType) {
		this.giftListType = giftListType;
	}

	/** 打开礼物面板的来源 */
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public String getSourceTag() {
		return sourceTag;
	}
}
