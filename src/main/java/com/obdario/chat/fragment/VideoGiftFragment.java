/*
 * Runs the gift panel shown over a video or live chat, where the user picks a gift and a receiver,
 * spends local gold coins and sends the gift. Gift lists come from a per-user cache and then from
 * the network, and are split into pages of ten for a ViewPager with dot indicators. Tapping send
 * routes through handleSendGift and sendSelectedGift into sendGiftInternal, which may first run a
 * server check, deducts gold locally, and then either posts a chat-room gift message or requests a
 * blind-box draw. Selected tab, page and gift position are read from and written to static fields
 * of GiftFragment, so both panels share them. Hosts must call the setters (receiver, users, room
 * id, fragment manager, callbacks) before the first onCreateView, because the view is wired up
 * only once.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.asynctask.SendResultTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.data.bean.SendResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.JsonHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.GiftBannerHelper;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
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
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频礼物Fragment
 */
@EventRegister
public class VideoGiftFragment extends BaseFragment implements ResultListener2, View.OnClickListener, ViewCountDownTimer.TickListener {
    public static final String TAG = "VideoGiftFragment";
	public static final int REQUEST_GIFT_LIST = 11;// 普通礼物请求列表
	public static final int REQUEST_NOBLE_GIFT_LIST = 13;// 贵族礼物请求列表
	public static final int REQUEST_GOLD_COIN_UPDATE = 12;// 更新下金币余额
	/**
	 * The timer runs for COUNTDOWN_TOTAL_MS and is built with 100 as its second argument;
	 * COUNTDOWN_SECONDS matches that ratio (20000 / 100 = 200), and onTick2 decrements once per
	 * tick.
	 */
	public static final int COUNTDOWN_TOTAL_MS = 20000;
	public static final int COUNTDOWN_SECONDS = 200;
	private View rootView;// 根视图
    private Button sendGiftButton;// 发送按钮
    /**
     * Set by the ACTION_GIFT_SELECTED receiver, or filled from the stored page and position by
     * isBlindBox and handleSendGift when still null; switching to the normal or noble tab clears
     * it.
     */
    private Gift selectedGift;// 选择的礼物
    /**
     * Pages of at most ten gifts. The list is passed to the adapter when it is built and is later
     * cleared and refilled in place by setGiftList, not replaced.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();// 数据
    private LiveGiftPagerAdapter giftPagerAdapter;// 礼物适配器
	private ViewPager giftViewPager;// viewpager
	private ImageView bannerImage;// banner条
	private FragmentManager fragmentManager;// 碎片管理器
	/**
	 * Working page used while setGiftList splits a list; once a page is full it goes into
	 * giftPages and a new list takes its place.
	 */
	private List<Gift> currentGifts = new ArrayList<Gift>();
	private RadioGroup radioGroup;// 选择礼物
	private RadioButton radioSelect1;
	private RadioButton radioSelect2;
	private RadioButton radioSelect3;// 商店
	private RadioButton radioSelect4;// 贵族专属

	private RadioButton redPacketRadio;// 红包

	private RelativeLayout presentAsGiftLayout;// 送礼做礼物

	/**
	 * Static, so it is shared by every instance: set true in onCreate and false in onPause and
	 * onDestroy.
	 */
	public static boolean giftPanelShowing;// 礼物面板是否显示

    private ViewCountDownTimer giftCountDown;// 倒计时

	private LinearLayout giftTotalLayout;// 礼物总值

	private LinearLayout multiSendLayout;// 连送
	private TextView timeCountText;// 时间计数
	/**
	 * One view per page, rebuilt by refreshDots; the enabled dot marks the current page.
	 */
	private View[] dotViews;// 小点点

    private String source;// 来源
    private String receiverNickname;// 要赠送用户昵称
    private CircleBorderImageView anchorAvatar;
    private CircleBorderImageView viceAvatar;
    private TextView anchorNickname;
    private TextView viceNickname;
    private RelativeLayout viceAnchorInfoLayout;
    private String liveRoomId; // 多人聊天室Id
    private UserInfo anchorUser;
    private UserInfo viceUser;

    private TextView rechargeText;
    private LinearLayout dotLayout;
    private ImageView anchorSelectedImage;
    private ImageView viceSelectedImage;
    private LinearLayout anchorInfoLayout;
    private LinearLayout viceInfoLayout;
    private TextView nicknameText;
    private ImageView avatarImage;// 头像
    private LinearLayout usersLayout;
    private TextView moreGiftText;
    private LinearLayout giftNumberLayout;
    private LinearLayout rechargeLayout;
    private EventCallback callback;
    private EventCallback secondaryCallback;
    /**
     * Guards sendBlindBoxGift against a second request while one is in flight; both task callbacks
     * clear it.
     */
    private boolean sendingGift;
    private CustomObdarioDialogs dialogs;
    private RelativeLayout giftRootLayout;
    /**
     * Remaining ticks of the multi-send countdown, counted down from COUNTDOWN_SECONDS by onTick2
     * and clamped at zero.
     */
    private int countdownSeconds;
    private DefaultGiftNumberListPopWindow numberPopWindow;
    private TextView giftNumberText;
    private TextView goldCoinText;
	/**
	 * Gifts sent in the current multi-send streak; sendGift adds to it, sendGiftInternal
	 * overwrites it, resetMultiSend zeroes it, and the close broadcast reports it.
	 */
	private int multiGiftCount = 0;// 连送礼物的数量
    private String roomId;
    private String sourceTag = "";
    private String chatRoomKey;
    /**
     * Local gold balance used for all affordability checks; loaded from PrefsStore, lowered by
     * deductGold before any server reply, and replaced by server or event updates.
     */
    private int goldCoin = 0;
    private TextView rankingContributeText;// 贡献
    private LinearLayout rankingContributeLayout;// 贡献榜
	private boolean fromVideoChat = false;// 来自视频聊天界面
    private FamilyGiftMemberView familyGiftMemberView;
    private DisplayImageOptions displayOptions =  null;
	public VideoGiftFragment() {
	}

	/**
	 * Handles ACTION_GIFT_SELECTED, sent by the gift pages and also by this fragment's red-packet
	 * tab, to make the chosen gift current.
	 */
	private BroadcastReceiver giftSelectedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
				// The adapter is refreshed first so the page items can redraw their selection
				// state.
				if (giftPagerAdapter != null) {
					giftPagerAdapter.notifyDataSetChanged();
				}
				selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
				if (selectedGift != null) {
					// A new selection ends any visible multi-send strip and shows the plain send
					// button again; multiGiftCount is left as it is.
					sendGiftButton.setVisibility(View.VISIBLE);
					multiSendLayout.setVisibility(View.GONE);

					// The number picker is shown when anim_type is "0" or the price parses to more
					// than zero, so a priced gift always allows a count.
					if ("0".equals(selectedGift.getAnim_type())
							|| StringUtils2.parseLongOrZero(selectedGift.getPrice()) > 0) {
						giftNumberLayout.setVisibility(View.VISIBLE);
					} else {
						giftNumberLayout.setVisibility(View.GONE);
					}
				}
				// Runs even when the extra is missing, so a blind-box gift at the stored position
				// still forces the count back to "1".
				resetGiftNumber();
			}
		}
	};

	private String sendType ="";

    private String receiverId ="";// 要赠送用户id
	private Gson gson = new Gson();
    /**
     * Count per send, kept as text; parsed with Integer.parseInt in several places, so it must
     * hold digits.
     */
    private String giftNumber = "1";
	/**
	 * 发送礼物
	 */
	public void sendGift() {
		// Called on each touch-down of the multi-send strip; gifts without a price are ignored.
		if(selectedGift != null && !StringUtils2.isEmptyValue(selectedGift.getPrice())) {
			// A blind-box gift with a count above one is reset to "1" and nothing is sent on this
			// tap.
			if (isBlindBox() && StringUtils2.parseInt(giftNumber) > 1) { // 送礼是盲盒，限制数量只能为1
				giftNumber = "1";
				giftNumberText.setText(giftNumber);
				ToastUtil.showShort("盲盒礼物单次只能送1个哦");
				return;
			}
			// Cost is price times count. Example: price "10", count "5", goldCoin 60: 60 >= 50
			// passes and the balance becomes 10; the next tap needs 50 again, fails, and raises
			// event 117 instead.
			if (goldCoin > 0 && goldCoin >= Integer.parseInt(selectedGift.getPrice())*Integer.parseInt(giftNumber)) {
				// Adds to the streak rather than replacing it, so repeated taps add up in
				// multiGiftCount.
				if(!StringUtils2.isEmptyValue(giftNumber)){
					multiGiftCount += Integer.parseInt(giftNumber);
				}else{
					multiGiftCount += 1;
				}
				// Gold is deducted before the send, and before any server response.
				deductGold();
				if (isBlindBox()) {
					sendBlindBoxGift();
				} else {
					sendNormalGift();
				}
			}else{
				// Any shortfall, including a zero balance, raises event 117 with the receiver id
				// to the host callback.
				if(callback != null){
					callback.onEventWithArgs(117, receiverId, null, null);
				}
			}
		}
	}

	/**
	 * 发送礼物
	 */
	private void sendNormalGift() {
        Logger2.log(TAG, "送礼物", "sendGift");

		// Returns without sending when no gift is chosen, the streak is empty or there is no
		// receiver.
		if (selectedGift == null || multiGiftCount == 0 || StringUtils2.isEmptyValue(receiverId)) {
		    Logger2.log(TAG, "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
			return;
		}
		LiveGift liveGift = new LiveGift();
		liveGift.setId(selectedGift.getId());
		liveGift.setPrice(selectedGift.getPrice());
		liveGift.setImage(selectedGift.getImage());
		liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
		liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
		// GiftCount carries the streak total while GiftNum carries the per-send count, so the
		// animation receives both.
		liveGift.setGiftCount(String.valueOf(multiGiftCount));
		liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
		liveGift.setName(selectedGift.getName());
		liveGift.setMulti(selectedGift.getMulti());
		liveGift.setAnim_type(selectedGift.getAnim_type());
		liveGift.setGiftNum(giftNumber);

		liveGift.setGiftReceiverId(receiverId);
		// The "" prefix turns a null nickname into the text "null" instead of passing null.
		liveGift.setGiftReceiver("" + receiverNickname);

		sendChatRoomGift(selectedGift);
		sendAnimationBroadcast(liveGift);
	}

	private void sendChatRoomGift(Gift gift) {
        Logger2.log(TAG, "送礼物", "sendChatRoomGiftMessage");

        try {
            // The sender id comes from shared preferences under "userid", not from
            // ApplicationBase.getUserInfo.
            String sendId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            if (!StringUtils2.isNotEmptyValue(receiverId) || receiverId.equals("8000")) {
                return;
            }

            ChatMessage message = new ChatMessage();

            // The gift is serialised with Gson and re-parsed so it nests as an object inside the
            // message body.
            String giftItemString = JsonHelper.GSON.toJson(gift);
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("gift", new JSONObject(giftItemString));
			String forwardId = "";
			// When the receiver is the current user and a vice user with an id is set, the message
			// is forwarded to the vice user; in every other case it goes to receiverId.
			if(!TextUtils.isEmpty(receiverId)&&receiverId.equals(ApplicationBase.getUserInfo().getUserid()) && viceUser!=null && !TextUtils.isEmpty(viceUser.getUserid())){
				forwardId = viceUser.getUserid();
			}else{
				forwardId = receiverId;
			}
            // The id is wrapped in brackets and parsed as JSON text, so "42" becomes the array
            // [42]; text that does not parse lands in the JSONException catch and the message is
            // dropped.
            bodyJson.put("Forward", new JSONArray("[" + forwardId + "]"));
            bodyJson.put("giftNum", giftNumber);


            bodyJson.put("Type", sendType);
            message.setBody(bodyJson.toString());
            message.setCreateTime(new Date().getTime());
            // The message id joins the sender id and the current milliseconds, e.g. sender "42" at
            // 1234 ms gives "421234".
            message.setMsgID(sendId + System.currentTimeMillis());
            message.setState(2);

            message.setCommType(6);

            message.setFromUserid(sendId);


            message.setToUserid(liveRoomId);
            message.setMsgSendType("send");

            message.setShowName(ApplicationBase.getUserInfo().getNickname());
            message.setLocalFileName("played");
            // The streak total travels in the file-length field.
            message.setFileLength(multiGiftCount);
            attachUserExt(message);
            // The room id is checked only after the message is built; an empty one shows a "送礼失败"
            // toast and nothing is sent.
            if (StringUtils2.isEmptyValue(liveRoomId)) {
                com.obdario.control.util.ToastUtil.getInstance().showBottomToast(getActivity(), "送礼失败");
                return;
            }
            // Sent over the room channel keyed by chatRoomKey, which setLiveRoomId builds; until
            // that setter runs, "" + null passes the text "null".
            ChatMessageManager.sendMessage("gift",
                    ChatMessageManager.buildSendMessage(message, sourceTag, roomId, null, null, null, null),
                    "" + chatRoomKey);
            //发个广播
            message.setGiftReceiver("" + receiverNickname);
            // The same message is also broadcast inside the app after the receiver nickname is
            // attached.
            BroadcastSender.sendMessageBroadcast(message);

        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			savedInstanceState.remove("Android:support:fragments");
		}

        // Each new instance starts with a full countdown.
        countdownSeconds = COUNTDOWN_SECONDS;

		// Image options with a 180 dp rounded displayer and the square default header for loading
		// and failure.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 180.0F)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// getArguments() is read without a null check, so the fragment must be created with an
		// arguments bundle.
		giftPanelShowing = true;
		// Registering here needs getActivity() to be non-null, which holds once onCreate runs on
		// an attached fragment.
		registerGiftReceiver();
		fromVideoChat=getArguments().getBoolean("fromVideoChat",false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        Logger2.log(TAG, "送礼物", "onCreateView");

		// The view is built only once; later calls detach the cached view from its old parent and
		// return it, so none of the setup below runs again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);

            bannerImage = rootView.findViewById(R.id.iv_banner);

            nicknameText = rootView.findViewById(com.zq.ms.R.id.tv_nickname);

            anchorAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_vice_avatar);

            anchorSelectedImage = (ImageView) rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedImage = (ImageView) rootView.findViewById(R.id.iv_vice_selected);

            anchorInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_info);

            anchorAvatar.setOnClickListener(VideoGiftFragment.this);
            viceAvatar.setOnClickListener(VideoGiftFragment.this);

			radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);

			radioSelect1 = (RadioButton) rootView.findViewById(R.id.rb_select1);
			radioSelect2 = (RadioButton) rootView.findViewById(R.id.rb_select2);
			// 贵族专属
			radioSelect4 = (RadioButton) rootView.findViewById(R.id.rb_select4);

			// 商店
			radioSelect3 = (RadioButton) rootView.findViewById(R.id.rb_select3);

			// 红包
			redPacketRadio = (RadioButton) rootView.findViewById(R.id.rb_red_packet);

			// Switching tabs updates the shared GiftFragment.selectedTab, reloads the matching
			// list from cache and then from the network, and clears the current gift.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
					switch (checkedId) {
						case R.id.rb_select1:
							GiftFragment.selectedTab = 0;
							//选择之前的礼物页
							int lastSelectedPage = GiftFragment.normalPageIndex;
							loadGiftCache();
							if (giftPagerAdapter != null) {
								giftPagerAdapter.notifyDataSetChanged();
								GiftFragment.normalPageIndex = lastSelectedPage;

								selectPage(GiftFragment.normalPageIndex);
							}
							// The cached list is shown at once; the network result then replaces
							// it in onSuccess3.
							requestGiftList();
							// Clearing the gift makes handleSendGift fall back to the stored page
							// and position.
							selectedGift = null;
							showSendButton();
							break;

						//商城
						case R.id.rb_select3:
							// The shop needs a receiver. The vice user's id is passed to the shop,
							// or the receiver's id when no vice user is set.
							if (StringUtils2.isEmptyValue(receiverId)) {
								ToastUtil2.show("请先选择送礼对象");
								radioSelect3.setChecked(false);
								return;
							}
							// Opens the shop with index 10; the receiver is chosen as the existing
							// comment explains.
							Intent intent = new Intent(getActivity(), GiftShopActivity.class);
							intent.putExtra("userId", viceUser != null ? viceUser.getUserid() : receiverId);
							intent.putExtra("index", 10);
							startActivity(intent);
							break;

						// 贵族专属
						case R.id.rb_select4:
							GiftFragment.selectedTab = 1;
							//选择贵族礼物之前的礼物页
							int lastSelectedPa = GiftFragment.nobleGiftIndex;
							loadNobleGiftCache();
							if (giftPagerAdapter != null) {
								giftPagerAdapter.notifyDataSetChanged();
								GiftFragment.nobleGiftIndex = lastSelectedPa;
								selectPage(GiftFragment.nobleGiftIndex);
							}
							// The noble list is requested with "3", the receiver and the room id;
							// its result arrives in onSuccess3 as REQUEST_NOBLE_GIFT_LIST.
							NobleGiftListTask task = new NobleGiftListTask(getActivity(), VideoGiftFragment.this, "video");
							task.executeTask(new String[]{"3", receiverId, liveRoomId});
							selectedGift = null;
							showSendButton();
							break;

						// 红包
						case R.id.rb_red_packet:
							// Selects the red packet by broadcasting a built red-packet gift
							// through ACTION_GIFT_SELECTED, so it comes back through
							// giftSelectedReceiver like any picked gift.
							Intent redPacketIntent = new Intent(BroadcastActions.ACTION_GIFT_SELECTED);
							redPacketIntent.putExtra("live_selected_gift", CommonUtils.createRedPacketGift());
							ApplicationBase.instance.sendBroadcast(redPacketIntent);
							break;

						default:
							break;
					}

				}
			});

			presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
			presentAsGiftLayout.setOnClickListener(this);
			familyGiftMemberView = rootView.findViewById(R.id.familyGiftMemberView);
			familyGiftMemberView.setmCallback(familyMemberCallback);
			giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
			giftRootLayout.setOnClickListener(this);

			giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
			giftTotalLayout.setOnClickListener(this);
			usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
			usersLayout.setOnClickListener(this);
			moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
			moreGiftText.setOnClickListener(this);
			giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
			giftNumberLayout.setOnClickListener(this);
			giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);
			viceAnchorInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
			// The vice info block is hidden when the receiver is the logged-in user.
			if (StringUtils2.isNotEmptyValue(receiverId) && receiverId.equals(ApplicationBase.getLoginInfo().getUserid())) {
				viceAnchorInfoLayout.setVisibility(View.GONE);
			} else {
				viceAnchorInfoLayout.setVisibility(View.VISIBLE);
			}
			giftViewPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
			// Keeps the dots and the stored per-tab page index in step with swipes.
			giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
                    AppLogs.debug(TAG, "position==" + position);
					updateDots(position);
					// Tab 0 stores into normalPageIndex and tab 1 into nobleGiftIndex; tab 2
					// stores nothing.
					switch(GiftFragment.selectedTab){
						case 0:
							GiftFragment.normalPageIndex = position;
							break;
						case 1:
							GiftFragment.nobleGiftIndex = position;
							break;
						case 2:
							break;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			sendGiftButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
			sendGiftButton.setOnClickListener(this);
			multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Every touch-down restarts the countdown and sends once more, so quick taps keep a
            // streak going.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        startCountdown();
						sendGift();
                    }
                    // Returning true consumes all touch events, so the strip gets no click
                    // handling.
                    return true;
                }
            });
			timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
            timeCountText.setText("" + countdownSeconds);
			goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
			dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
			rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
			rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);
			anchorNickname = (TextView) rootView.findViewById(R.id.tv_anchor_nickname);
			viceNickname = (TextView) rootView.findViewById(R.id.tv_vice_nickname);
			avatarImage = (ImageView) rootView.findViewById(com.zq.ms.R.id.iv_avatar);
			avatarImage.setOnClickListener(this);
			rankingContributeText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
			rankingContributeLayout = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);

			viceAnchorInfoLayout.setVisibility(View.VISIBLE);

			rankingContributeText.setOnClickListener(VideoGiftFragment.this);
			rankingContributeLayout.setOnClickListener(VideoGiftFragment.this);
			rechargeLayout.setOnClickListener(VideoGiftFragment.this);

			// The adapter shares giftPages, so the list changes made by setGiftList appear after
			// notifyDataSetChanged.
			giftPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 3, getChildFragmentManager(), giftPages);
			giftViewPager.setAdapter(giftPagerAdapter);
			// The timer is created only here, on first inflate; onPause and onDestroy set it to
			// null, after which startCountdown finds no timer and does nothing.
			giftCountDown = new ViewCountDownTimer(COUNTDOWN_TOTAL_MS, 100);
			giftCountDown.setListener(this);
			// Restores the tab the user last used in either panel; other values leave both tabs
			// unchecked.
			switch (GiftFragment.selectedTab) {
				case 0:
					radioSelect1.setChecked(true);
					requestGiftList();
					break;
				case 1:
					radioSelect4.setChecked(true);
					break;
				default:
					break;
			}
			// Shows the stored balance at once; Integer.parseInt throws if the stored value is not
			// a whole number.
			if (!StringUtils2.isEmptyValue(PrefsStore.getString("goldcoin", ""))) {
				goldCoinText.setText(PrefsStore.getString("goldcoin", ""));
				goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", ""));
			}
			if(anchorUser!=null && !StringUtils2.isEmptyValue(anchorUser.getAvatar())){
				ImageLoader.getInstance().displayImage(anchorUser.getAvatar(),anchorAvatar, AppConstants.ROUND_AVATAR_OPTIONS);
			}
			if(viceUser!=null && !StringUtils2.isEmptyValue(viceUser.getAvatar())){
				ImageLoader.getInstance().displayImage(viceUser.getAvatar(),viceAvatar, AppConstants.ROUND_AVATAR_OPTIONS);
			}
			// With no vice user the anchor side is highlighted and named; with one, anchorUser and
			// receiverId must both be non-null, because both are dereferenced.
			if(viceUser == null){
				if (anchorUser != null) {
					updateAnchorPanel(anchorUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
				}
				anchorNickname.setText(receiverNickname);
				viceInfoLayout.setVisibility(View.GONE);
			} else{
				anchorNickname.setText(anchorUser.getNickname());
				viceNickname.setText(viceUser.getNickname());
				// Highlights the anchor side when the receiver is the anchor and the vice side
				// otherwise; updateAnchorPanel also stores the nickname used for outgoing gifts.
				if (receiverId.equals(anchorUser.getUserid())) {
					updateAnchorPanel(viceUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
				}else {
					updateAnchorPanel(anchorUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
				}
			}
			// The cache is loaded here only for the normal tab.
			if(radioSelect1.isChecked()){
				loadGiftCache();
			}
			// Requests the current gold balance so the cached figure shown above is refreshed.
			LiveUrlAsyncTask task  = new LiveUrlAsyncTask(VideoGiftFragment.this);
			task.executeTask(new String[]{"goldcoin"});
		}
		return rootView;
	}

	/**
	 * Applies one highlight style per side (border width, check mark visibility, nickname colour)
	 * and stores the nickname as receiverNickname, which goes into outgoing messages and
	 * animations.
	 */
	private void updateAnchorPanel (String nickname, int anchorAvatarBorderWidth, int anchorSelectedVisibility, int viceSelectedVisibility, int anchorNicknameColor, int viceAvatarBorderWidth, int viceNicknameColor){
        receiverNickname = nickname;

		anchorAvatar.setBorderWidth(anchorAvatarBorderWidth);
		anchorSelectedImage.setVisibility(anchorSelectedVisibility);
		anchorNickname.setTextColor(anchorNicknameColor);
		viceAvatar.setBorderWidth(viceAvatarBorderWidth);
		viceSelectedImage.setVisibility(viceSelectedVisibility);
		viceNickname.setTextColor(viceNicknameColor);
		nicknameText.setText(nickname);
	}

	@Override
	public void onRefresh() {

	}

	@Override
    public void onEvent(int taskId, Map<String, Object> paramMap) {
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> resultMap) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (null == getActivity()) {
            return;
        }
        // A result with taskId 1 holds a DialogInfo. Status "0" shows a tip whose confirm
        // navigates by the dialog's tag; any other status opens the multi-send strip and sends,
        // with the vcheck step still to run.
        if (taskId == 1) {
            DialogInfo dialogInfo1 = (DialogInfo) resultMap.get("dialogInfo");
            String type1 = (String) resultMap.get("type");
            if (dialogInfo1 == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (dialogInfo1.getStatus().equals("0")) {
                LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                liveTipsFragmentDialog.setTitle("温馨提示");
                liveTipsFragmentDialog.setSwitchText(dialogInfo1.getText());
                liveTipsFragmentDialog.setCancelText(dialogInfo1.getButton_cancel());
                liveTipsFragmentDialog.setOkText(dialogInfo1.getButton_ok());
                liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        NavigationHelper.navigate(dialogInfo1.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
                liveTipsFragmentDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                showMultiSendLayout();
                sendGiftInternal(false);
            }
        } else if (taskId == REQUEST_GIFT_LIST) {// 礼物列表
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils2.isEmptyValue(resultStr)) {
                return;
            }
            // The parsed list is paged, dots are rebuilt, and the stored page is reselected only
            // when it is still in range.
            setGiftList(parseGiftList(resultStr));// 请求完数据给按照每10个分一页
            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
                if(GiftFragment.normalPageIndex < giftPagerAdapter.getCount()){
                    AppLogs.debug("Quinn_","LIVE_GIFT_SELECTED_PAGER=="+GiftFragment.normalPageIndex);
                    selectPage(GiftFragment.normalPageIndex);
                }
            }
			// When packet_info has "mingold", it and "minnum" are copied into fields of the host
			// activity, by activity type; a missing "minnum" throws and is caught, so the copy
			// stops there.
			try {
				JSONObject dataObj = new JSONObject(resultStr);
				if (dataObj.has("packet_info")) {
					JSONObject packet_info = dataObj.getJSONObject("packet_info");
					if (packet_info.has("mingold")) {
						if (getActivity() != null && getActivity() instanceof RTCStreamingActivity) {
                            ((RTCStreamingActivity) getActivity()).extraData = packet_info.getString("mingold");
                            ((RTCStreamingActivity) getActivity()).extraInfo = packet_info.getString("minnum");
						}
						if (getActivity() != null && getActivity() instanceof VideoChatActivity) {
							((VideoChatActivity) getActivity()).callState = packet_info.getString("mingold");
							((VideoChatActivity) getActivity()).needPermissionTip = packet_info.getString("minnum");
						}
					}
				}
			} catch (JSONException e) {
			}
            // The red-packet tab is updated from the same response, then the count is forced to
            // "1" if the gift at the stored position is a blind box.
            CommonUtils.updateRedPacketTab(redPacketRadio, resultStr);
			resetGiftNumber();
		} else if (taskId == REQUEST_GOLD_COIN_UPDATE) {// 金币余额
			String resultStr = (String) resultMap.get("resultStr");
			if (StringUtils2.isEmptyValue(resultStr)) {
				return;
			}
			// A non-empty balance from the server updates the label, PrefsStore, the user info and
			// goldCoin, in that order.
			GoldCoinJiFenEntity goldCoinEntity = new ServerInfoParser().parseGoldCoin(resultStr);
			if (goldCoinEntity != null && !StringUtils2.isEmptyValue(goldCoinEntity.getGoldcoin())) {
				goldCoinText.setText(goldCoinEntity.getGoldcoin());
				PrefsStore.putString("goldcoin", goldCoinEntity.getGoldcoin());
				ApplicationBase.getUserInfo().setGold(goldCoinEntity.getGoldcoin());
				goldCoin = Integer.parseInt(PrefsStore.getString("goldcoin", "0"));
			}
		}else if(taskId == REQUEST_NOBLE_GIFT_LIST) {// 贵族礼物列表
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils2.isEmptyValue(resultStr)) {
                return;
            }
            // When the noble tab is checked, a gift with an empty name is appended after the
            // parsed gifts, so it lands on the last page.
            List<Gift> gifts = parseGiftList(resultStr);
            if (radioSelect4.isChecked()) {
                Gift g = new Gift();
                g.setName("");
                gifts.add(g);
            }
            setGiftList(gifts);// 请求完数据给按照每10个分一页
            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
                if(GiftFragment.nobleGiftIndex < giftPagerAdapter.getCount()){
                    AppLogs.debug("Quinn_","LIVE_GIFT_NOBLE_SELECTED_PAGER=="+GiftFragment.nobleGiftIndex);
                    selectPage(GiftFragment.nobleGiftIndex);
                }
            }
            CommonUtils.updateRedPacketTab(redPacketRadio, resultStr);
            resetGiftNumber();
        }
    }

	@Override
	public void onError3(int taskId, Map<String, Object> paramMap) {
	}

	@Override
	public void onProgress(int taskId, Map<String, Object> paramMap) {
	}

    public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Only the field changes; the count label is not updated here.
	 */
	public void setGiftNumber(String giftNumber) {
	    this.giftNumber = giftNumber;
	}

	/**
	 * 设置用户
	 * 
	 * @param userId
	 */
	public void setReceiverId(String userId) {
		// Also used to read and write the current receiver: the avatars and family picker
		// overwrite it, and most sends require it non-empty.
		this.receiverId = userId;
	}

	/**
	 * 设置房间id
	 * 
	 * @param liveId
	 */
	public void setLiveRoomId(String liveId) {
		this.liveRoomId = liveId;
		// Derives the chat-room key from the room id and the logged-in user id, e.g. room "55" and
		// user "42" give "roomchat_55_42"; login info must be available when this is called.
		this.chatRoomKey = "roomchat_" + liveRoomId + "_" + ApplicationBase.getLoginInfo().getUserid();
	}

	public String getSource() {
		return source;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	@Override
	public void onVisible(boolean isVisible) {
        AppLogs.debug("VideoGiftFragment", "GiftFragment_onVisible");
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_anchor_avatar:
			// anchorUser must be set before this avatar is tapped; tapping the current receiver
			// changes nothing.
			if (!receiverId.equals(anchorUser.getUserid())) {
                receiverId = anchorUser.getUserid();
                updateAnchorPanel(anchorUser.getNickname(), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
			}
			break;
		case R.id.iv_vice_avatar:
			// viceUser must be set before this avatar is tapped.
			if (!receiverId.equals(viceUser.getUserid())) {
                receiverId = viceUser.getUserid();
                updateAnchorPanel(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), DeviceInfoUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
            }
			break;
		case R.id.tv_ranking_contribute:
		case R.id.layout_ranking_contribute:
			// 贡献排行榜
			if (callback != null) {
                callback.onEventWithArgs(125, receiverId, null, null);
			}
			break;
		case R.id.btn_live_send_gift:
            if (StringUtils2.isEmptyValue(receiverId)) {
                ToastUtil2.show("请先选择送礼对象");
            	return;
            }
			// A receiver is required before anything is sent.
			handleSendGift();
			break;
		case R.id.ll_gift_number:
            showGiftNumberPopup();
			break;
		case R.id.ll_live_recharge:
			// Raises event 117 when RechargeManager is enabled, and opens the recharge page
			// otherwise.
			if(RechargeManager.getInstance().isEnabled()){
				if (callback != null) {
					callback.onEventWithArgs(117, receiverId, null, null);
				}
			}else{
				CommonUtils.openRecharge(getActivity());
			}
			break;
		case R.id.ll_users:
			if (callback != null) {
                callback.onEvent(1009, receiverId);
			}
			break;
		// 关闭
        case R.id.rel_gift_root:
            Logger2.log(TAG, "送礼物", "关闭礼物发送层 rel_gift_root");
            // Closing needs setFragmentManager to have been called. The close broadcast goes first
            // so it still carries the current gift and streak, then the back stack is popped and
            // the fragment removed, allowing state loss.
            if (null != fragmentManager) {
                sendCloseBroadcast();
                fragmentManager.popBackStack();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commitAllowingStateLoss();
            }
            break;
        case R.id.tv_more_gift:
            if (StringUtils2.isEmptyValue(receiverId)) {
                ToastUtil2.show("请先选择送礼对象");
                return;
            }
            if (callback != null) {
                // Events 119, 1009, 1006 and 125 each pass the current receiver id to the host
                // callback.
                callback.onEventWithArgs(119, receiverId, null, null);
            }
            break;
        case com.zq.ms.R.id.iv_avatar:
            if (callback != null) {
                callback.onEvent(1006, receiverId);
            }
            break;
        default:
            break;
        }
	}

	/**
	 * GiftBannerHelper fills the new list from the raw response and binds the banner image.
	 */
	private List<Gift> parseGiftList(String result) {
	    List<Gift> gifts = new ArrayList<>();
		GiftBannerHelper.bindGiftBanner(getActivity(), result, gifts, bannerImage);
		return gifts;
	}

	/**
	 * Splits the list into pages of ten. Example: 23 gifts give pages of 10, 10 and 3; with
	 * exactly 20, the page is closed at index 19 and the new empty working list is never added.
	 */
	private void setGiftList(List<Gift> giftList) {
		currentGifts.clear();
		giftPages.clear();
		for (int i = 0; i < giftList.size(); i++) {
			Gift livegift = giftList.get(i);
			currentGifts.add(livegift);
			if (i % 10 == 9) { // 0~9的时候是第一页
				giftPages.add(currentGifts);
				currentGifts = new ArrayList<Gift>();
			} else if (i == (giftList.size() - 1)) {
				giftPages.add(currentGifts);
			}
		}
		// The number picker starts with the rule used on selection, applied to the first gift of
		// the list.
		if(giftList.size() > 0){
			Gift setDefaultNumGift = giftList.get(0);
			if(setDefaultNumGift != null && giftNumberLayout != null){
				if ("0".equals(setDefaultNumGift.getAnim_type())
						|| StringUtils2.parseLongOrZero(setDefaultNumGift.getPrice()) > 0) {
					giftNumberLayout.setVisibility(View.VISIBLE);
				} else {
					giftNumberLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Moves the pager and the dots together; updateDots ignores indexes past the dot count.
	 */
	private void selectPage(int selectedPageIndex) {
		giftViewPager.setCurrentItem(selectedPageIndex);
		updateDots(selectedPageIndex);
	}

    /**
     * Builds the user extras for an outgoing message from the sender's profile. Gender "1" sends
     * the tuhao_honor level; otherwise a xingguang level of 2 or more goes in its own slot, and
     * below that the charm_honor level is used, e.g. xingguang "3" is sent as is while "1" falls
     * back to the charm level.
     */
    private void attachUserExt(ChatMessage message) {
        try {
            JSONObject userExtJson = null;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExtJson = ChatMessageManager.buildUserExt("", roomId, "", "",
                        ApplicationBase.getUserInfo().getAvatar(), "", tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && !StringUtils2.isEmptyValue(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
                    userExtJson = ChatMessageManager.buildUserExt("", roomId, "", "",
                            ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), "0", "0", null);
                } else {
                    userExtJson = ChatMessageManager.buildUserExt("", roomId, "", "",
                            ApplicationBase.getUserInfo().getAvatar(), "", "", charm_honor != null ? charm_honor.getLevel() : "", "", "0", "0", null);
                }
            }
            // The JSON is converted to UserExt through Gson; a JSONException leaves the message
            // without extras.
            if (userExtJson != null)
                message.setUserExt(gson.fromJson(userExtJson.toString(), UserExt.class));
        } catch (JSONException e) {
        }
    }

	/**
	 * Besides answering, this fills selectedGift from the stored page and position when it is
	 * null, so later code sees that gift as selected.
	 */
	private boolean isBlindBox() {
        if (selectedGift == null) {
            selectedGift = findCurrentGift();
        }
        return MessageTypeUtils.isBlindBoxGift(selectedGift);
	}

	/**
	 * 取当前页中选中位置的礼物
	 */
	private Gift findCurrentGift() {
		// Returns selectedGift when set; otherwise reads the gift at the stored position of the
		// current tab. Tab 1 uses GiftFragment.nobleGiftIndex for both page and position, and any
		// other tab, or an out-of-range index, gives null.
		Gift gift = selectedGift;
		if (gift == null) {
			int selectGiftIndex;
			int selectGiftPageIndex;
			if (GiftFragment.selectedTab == 0) {
				selectGiftIndex = GiftFragment.normalGiftIndex;
				selectGiftPageIndex = GiftFragment.normalPageIndex;
			} else if (GiftFragment.selectedTab == 1) {
				selectGiftIndex = GiftFragment.nobleGiftIndex;
				selectGiftPageIndex = GiftFragment.nobleGiftIndex;
			} else {
				selectGiftIndex = -1;
				selectGiftPageIndex = -1;
			}
			if (selectGiftPageIndex != -1 && selectGiftIndex != -1) {
				if (giftPages != null && giftPages.size() > selectGiftPageIndex) {
					List<Gift> selectedGiftPage = giftPages.get(selectGiftPageIndex);
					if (selectedGiftPage != null && selectedGiftPage.size() > selectGiftIndex) {
						return selectedGiftPage.get(selectGiftIndex);
					}
				}
			}
			gift = null;
		}
		return gift;
	}

	/**
	 * The caller has already run deductGold by the time this runs. A receiver list containing a
	 * comma is refused, as is an unavailable network.
	 */
	private void sendBlindBoxGift() {
        if (selectedGift == null) {
            return;
        }
        if (StringUtils2.isBlank(receiverId)) {
			return;
		}
		if (StringUtils2.nullToEmpty(receiverId).contains(",")) {
			ToastUtil.showShort("盲盒礼物单次只能送给一个人哦");
			return;
		}
		if (!NetworkUtils.isAvailable(true)) {
			com.obdario.control.util.ToastUtil.getInstance().showBottomToast(getActivity(), "网络不可用");
			return;
		}
		if (sendingGift) {
			return;
		}
		sendingGift = true;
		// The type sent with the request is the receiver, or the vice user when the receiver is
		// the current user, by the same rule as the chat-room forward id.
		String type = receiverId;
		if (!TextUtils.isEmpty(receiverId)&&receiverId.equals(ApplicationBase.getUserInfo().getUserid()) && viceUser!=null && !TextUtils.isEmpty(viceUser.getUserid())) {
			type = viceUser.getUserid();
		}
		// The server picks the actual gift; on success its image field is blanked and that gift is
		// sent as a single item through sendSingleGift.
		GiftTask.builder(selectedGift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void dobeforeAscTask() {
			}

			@Override
			public void doAfterAscTaskSuccess(GiftResult result) {
				sendingGift = false;
				if (result.data != null) {
					result.data.setBlind_box_image("");
					sendSingleGift(result.data);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				sendingGift = false;
				if (error != null) {
					handleErrorAction(error);
				}
			}
		}).setType(type).setRoomId("user").build().executeTask(new String[0]);
	}

	/**
	 * Unlike sendNormalGift, the count and per-send number are both fixed at "1" and the streak is
	 * not checked.
	 */
	private void sendSingleGift(Gift gift) {
		if (gift == null || StringUtils2.isEmptyValue(receiverId)) {
            Logger2.log(TAG, "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)");
			return;
		}
		LiveGift liveGift = new LiveGift();
		liveGift.setId(gift.getId());
		liveGift.setPrice(gift.getPrice());
		liveGift.setImage(gift.getImage());
		liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
		liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
		liveGift.setGiftCount("1");
		liveGift.setGiftSenderId(ApplicationBase.getLoginInfo().getUserid());
		liveGift.setName(gift.getName());
		liveGift.setMulti(gift.getMulti());
		liveGift.setAnim_type(gift.getAnim_type());
		liveGift.setGiftNum("1");

		liveGift.setGiftReceiverId(receiverId);
		liveGift.setGiftReceiver("" + receiverNickname);
		sendChatRoomGift(gift);
		sendAnimationBroadcast(liveGift);
	}

	/**
	 * Shows the plain send button in place of the multi-send strip without touching the timer or
	 * streak.
	 */
	private void showSendButton(){
		sendGiftButton.setVisibility(View.VISIBLE);
		multiSendLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        Logger2.log(TAG, "送礼物", "onDestroy");
		// The receiver is unregistered once and set to null so it is never unregistered twice; the
		// timer is cancelled too.
		if (giftSelectedReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(giftSelectedReceiver);
			giftSelectedReceiver = null;
		}
		if (giftCountDown != null) {
			giftCountDown.cancel();
			giftCountDown = null;
		}
		giftPanelShowing = false;
	}

	/**
	 * Restarts from a full count each time; has no effect after the timer has been set to null.
	 */
	private void startCountdown() {
        Logger2.log(TAG, "送礼物", "timeStart ");
		if (giftCountDown != null) {
			giftCountDown.cancel();
            countdownSeconds = COUNTDOWN_SECONDS;
            timeCountText.setText("" + countdownSeconds);
			giftCountDown.start();
		}
	}

	/**
	 * Ends the streak. The label shows the count as it was before the field goes back to
	 * COUNTDOWN_SECONDS; startCountdown writes the new value when the next run begins.
	 */
	private void resetMultiSend() {
		if (giftCountDown != null) {
			giftCountDown.cancel();
		}
		multiGiftCount = 0;
		showSendButton();
        timeCountText.setText("" + countdownSeconds);
        countdownSeconds = COUNTDOWN_SECONDS;
	}

	/**
	 * Enables only the dot at the given page; an index outside the array, or no dots yet, leaves
	 * them unchanged.
	 */
	private void updateDots(int selectedPosition) {
		if (dotViews == null) return;
		if (selectedPosition < 0 || selectedPosition > (dotViews.length - 1)) return;
		dotViews[selectedPosition].setEnabled(true);
		for (int i = 0; i < dotViews.length; i++) {
			if (i != selectedPosition) {
				dotViews[i].setEnabled(false);
			}
		}
	}

	/**
	 * When the countdown ends, the label shows zero and the streak is reset, bringing back the
	 * plain send button.
	 */
	@Override
	public void onFinish() {
        timeCountText.setText("0");
		resetMultiSend();
	}

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.debug(TAG, "GiftFragment_onStart");
    }

    /**
     * Forces the count back to "1" whenever the gift at the stored position is a blind box.
     */
    private void resetGiftNumber() {
		if (MessageTypeUtils.isBlindBoxGift(findCurrentGift())) {
            giftNumber = "1";
            if (giftNumberText != null) {
                giftNumberText.setText(giftNumber);
            }
		}
	}

	/**
	 * One 5 dp dot per page with fixed 9-pixel side margins; the first dot starts enabled, and an
	 * empty list leaves the row empty.
	 */
	private void refreshDots() {
		if(dotLayout != null){
			dotLayout.removeAllViews();
			dotViews = new View[giftPages.size()];
			int dotSize = DeviceInfoUtils.dpToPx(getActivity(), 5.0F);
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[i] = new View(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 9;
				params.leftMargin = 9;
				params.width = dotSize;
				params.height = dotSize;
				dotViews[i].setLayoutParams(params);
				dotViews[i].setBackgroundResource(R.drawable.msg_top_dot);
				if (i == 0) {
					dotViews[i].setEnabled(true);
				} else {
					dotViews[i].setEnabled(false);
				}
				dotLayout.addView(dotViews[i]);
			}
		}
	}

	public String getGiftNumber() {
		return giftNumber;

	}

    /**
     * 显示连送数量选择框
     */
	private void showMultiSendLayout() {
        Logger2.log(TAG, "送礼物", "showMulti");
		// Shows the multi-send strip and starts the countdown that closes it.
		sendGiftButton.setVisibility(View.GONE);
		multiSendLayout.setVisibility(View.VISIBLE);
		startCountdown();
	}

	private void handleSendGift() {
        Logger2.log(TAG, "送礼物", "handleSendGift");
        // With no current gift, the gift is taken from the stored page and position of tab 0 or 1;
        // tab 1 uses nobleGiftIndex for both, and any other tab leaves both at -1 and returns.
        if (selectedGift != null) {
            Logger2.log(TAG, "送礼物", "handleSendGift  selectedGift不为空");
            sendSelectedGift();
        } else {
            Logger2.log(TAG, "送礼物", "handleSendGift  selectedGift为空");
            int selectGiftPageIndex = -1;
            int selectGiftIndex = -1;
            switch(GiftFragment.selectedTab){
                case 0:
                    selectGiftPageIndex = GiftFragment.normalPageIndex;
                    selectGiftIndex = GiftFragment.normalGiftIndex;
                    break;
                case 1:
                    selectGiftPageIndex = GiftFragment.nobleGiftIndex;
                    selectGiftIndex = GiftFragment.nobleGiftIndex;
                    break;
            }
            if(selectGiftPageIndex == -1 || selectGiftIndex == -1){
                return;
            }
            if(giftPages != null && giftPages.size() > selectGiftPageIndex){
                List<Gift> selectedGiftPage = giftPages.get(selectGiftPageIndex);
                if(selectedGiftPage != null && selectedGiftPage.size() > selectGiftIndex){
                    selectedGift = selectedGiftPage.get(selectGiftIndex);
                    if (selectedGift != null) {
                        Logger2.log(TAG, "送礼物", "handleSendGift-------  selectedGift 不为空");
                        sendSelectedGift();
                    } else {
                        Logger2.log(TAG, "送礼物", "handleSendGift-------  selectedGift 为空");
                    }
                }
            }
        }
	}

	private void sendSelectedGift() {
		if (selectedGift == null) {
			return;
		}

		// Gifts whose gift_type is "2" are never sent from here.
		if ("2".equals(selectedGift.getGift_type())) {
			return;
		}
		// Cost uses long arithmetic here, e.g. price "30" and count "4" need 120 coins, while
		// goldCoin must also be above zero.
		long needGoldCoin = Long.parseLong(selectedGift.getPrice()) * Long.parseLong(giftNumber);
		if (goldCoin > 0 && goldCoin >= needGoldCoin) {
			// Multi gifts on the noble tab first request dialog info with type "1" and continue in
			// onSuccess3; on other tabs they open the strip and send at once.
			if ("1".equals(selectedGift.getMulti())) {
				if(radioSelect4.isChecked()){
					requestDialogInfo("1");
				}else{
					showMultiSendLayout();
					sendGiftInternal(false);
				}
			} else {
				// 非连送礼物，做个显示还原
				giftNumber = "1";
				giftNumberText.setText(giftNumber);
			}
			// Shows the balance as it stands after any deduction made above.
			goldCoinText.setText("" + goldCoin);

		} else {
			if(callback != null){
				// A shortfall raises event 117 with the receiver id.
				callback.onEventWithArgs(117, receiverId, null, null);
			}
		}
	}

	/**
	 * 需要校验的礼物先请求校验，校验通过后再发送
	 */
	private void sendGiftInternal(boolean isNeedCheck) {
		// Gifts with vcheck "1" first go through GiftSendTask for the vice user; success re-enters
		// with isNeedCheck true to skip the check. With no vice user nothing is sent.
		if (selectedGift != null && "1".equals(selectedGift.getVcheck()) && !isNeedCheck) {
            if (null != viceUser) {
				final String a = viceUser.getUserid();
				GiftSendTask task = new GiftSendTask(a, selectedGift.getId(), "1", "", liveRoomId, "0", new AsyncTaskCallback<BaseBean>() {
					@Override
					public void dobeforeAscTask() {
					}

					@Override
					public void doAfterAscTaskSuccess(BaseBean result) {
						sendGiftInternal(true);
					}

					@Override
					public void doAfterAscTaskError(ApiError error) {
						if (mContext == null) {
							return;
						}
						// Error 105 opens the vcheck dialog with the server message, 502 opens
						// CommonDialogActivity in a new task, and any other code shows the message
						// as a toast.
						if (error.getCode() == 105) {
						    showVcheckDialog(a, error.getMsg());
						} else if (error.getCode() == 502) {
							// 跳转到对话框页面
	                        Intent intent = new Intent(getActivity(), CommonDialogActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else {
							ToastUtil.show(error.getMsg());
						}
					}
				});
				task.executeTask(new String[0]);
            }
			return;
		}
        // Blind boxes allow only one per send; a larger count is reset to "1" and this send stops.
        if (isBlindBox() && StringUtils2.parseInt(giftNumber) > 1) {
            giftNumber = "1";
            giftNumberText.setText(giftNumber);
            ToastUtil.showShort("盲盒礼物单次只能送1个哦");
            return;
        }
        // 发送礼物
        if (!StringUtils2.isEmptyValue(giftNumber)) {
            // Unlike sendGift, the streak is set to this count rather than added to it.
            multiGiftCount = Integer.parseInt(giftNumber);
        } else {
            multiGiftCount = 1;
        }
        deductGold();
        if (isBlindBox()) { // 送礼是盲盒，走盲盒接口
            sendBlindBoxGift();
        } else { // 发送普通礼物广播
            sendNormalGift();
        }
	}

	public void requestDialogInfo(String type) {
		// The result is handled in onSuccess3 under taskId 1.
		new LiveDialogInfoAsyncTask(this).executeTask(new String[]{type});
	}

	/**
	 * 显示数量选择对话框
	 * 
	 */
	private void showGiftNumberPopup() {
        // Blind-box gifts only get a toast; the count stays at "1".
        if (isBlindBox()) {
            ToastUtil.showShort("盲盒礼物单次只能送1个哦");
        } else {
            // The popup is built once and reused. A null item opens the free-entry dialog;
            // otherwise the map's "number" becomes the count.
            if (numberPopWindow == null) {
                numberPopWindow = new DefaultGiftNumberListPopWindow(getActivity(), 0);
                numberPopWindow.setListener(new DefaultGiftNumberListPopWindow.GiftNumberListener() {
                    @Override
                    public void onItemSelected(int opcode, Object obj) {
                        if (obj == null) {
                            showGiftNumInputDialog();
                        } else {
                            Map<String, Object> item = (Map<String, Object>) obj;
                            // Only a changed count resets the streak, so picking the same number
                            // keeps it going.
                            if (!giftNumber.equals(item.get("number"))) {
                                giftNumber = (String) item.get("number");
                                giftNumberText.setText(giftNumber);
                                resetMultiSend();
                            }
                        }
                        numberPopWindow.dismiss();
                    }
                });
            }
            numberPopWindow.show(giftNumberLayout);
        }
	}

    private void showGiftNumInputDialog() {
		if (getActivity() == null) {
            return;
		}
        GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
        dialog.setListener(new GiftNumInputFragmentDialog.GiftNumInputListener() {
            @Override
            public void onConfirm(final String number) {
                // The entry is applied after 350 ms; an empty entry is ignored. A valid one
                // updates the count, ends the streak and sends right away.
                giftNumberText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils2.isEmptyValue(number)) {
                            return;
                        }
                        giftNumber = number;
                        giftNumberText.setText(giftNumber);
                        resetMultiSend();
                        handleSendGift();
                    }
                }, 350);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }

	/**
	 * 扣除金币
	 */
	private void deductGold() {
		// An empty count counts as one. Example: balance 100, price "15", count "3" leaves 55,
		// which is written to PrefsStore, the user info and the label. selectedGift must be
		// non-null.
		int num;
		if (StringUtils2.isEmptyValue(giftNumber)) {
			num = 1;
		}else {
			num = Integer.parseInt(giftNumber);
		}
		goldCoin = goldCoin - Integer.parseInt(selectedGift.getPrice()) * num;//扣除金币

		PrefsStore.putString("goldcoin", "" + goldCoin);
		ApplicationBase.getUserInfo().setGold("" + goldCoin);
		goldCoinText.setText("" + goldCoin);
	}

	private void registerGiftReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
		// Registered as not exported, so only broadcasts from inside the app reach it.
		ContextCompat.registerReceiver(getActivity(), giftSelectedReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 发送关闭礼物发送层广播
     */
    private void sendCloseBroadcast() {
        // The broadcast carries the gift (possibly null, which is only logged), the per-send count
        // and the streak total.
        Logger2.log(TAG, "送礼物", "关闭礼物发送层 multiSend");
        if (selectedGift == null) {
            Logger2.log(TAG, "送礼物", "关闭礼物发送层 multiSend selectedGift竟然为空？");
        }
        Intent intent = new Intent(BroadcastActions.ACTION_MULTI_SEND_CLOSE);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNumber);
        intent.putExtra("totalMultiGiftNum", multiGiftCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

	/**
	 * 显示验证型弹框
	 * 
	 * @param userId
	 *            聊天用户id
	 * @param message
	 *            文案
	 */
    private void showVcheckDialog(final String userId, String message) {
		// The dialog object is built once and reused. Confirm ("继续赠送") sends without the check;
		// the other choice ("邀请Ta升级") runs SendResultTask for that user, whose callbacks do
		// nothing.
		if (dialogs == null) {
			dialogs = new CustomObdarioDialogs(mContext);
		}
		dialogs.setTitle("温馨提示");
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick status, CustomObdarioDialogs dialog, Object object, Object param) {
				if (status.equals(DialogEnum.DialogPick.ok)) {
					sendGiftInternal(true);
				} else {
					SendResultTask sendResultTask = new SendResultTask(userId, "user", new AsyncTaskCallback<SendResult>() {
						@Override
						public void dobeforeAscTask() {
						}

						@Override
						public void doAfterAscTaskSuccess(SendResult result) {
						}

						@Override
						public void doAfterAscTaskError(ApiError error) {
						}
					});
					sendResultTask.executeTask(new String[0]);
				}
			}
		});
		dialogs.setMessageText(message);
		dialogs.setButtonTexts("继续赠送", "邀请Ta升级", null);
		dialogs.show();
	}

    public void setAnchorUser(UserInfo user) {
        this.anchorUser = user;
    }

    public void setViceUser(UserInfo viceUser){
        this.viceUser = viceUser;
    }

    FamilyMember selectedFamilyMember;
    /**
     * Opcode 100 makes the picked family member the receiver, shows their nickname, tells the
     * secondary callback (event 20 with id and nickname) and ends the current streak.
     */
    private ProgressListener familyMemberCallback = new ProgressListener() {
        @Override
        public void onProgress(int opcode, Object obj) {
            if (100 == opcode) {
                selectedFamilyMember = (FamilyMember)obj;
                receiverNickname = selectedFamilyMember.getNickname();
                anchorNickname.setText(receiverNickname);
                receiverId = selectedFamilyMember.getUserid();
                if (null != secondaryCallback) {
                    secondaryCallback.onEventWithArgs(20, receiverId, receiverNickname, null);
                }
                resetMultiSend();
            }
        }
    };

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void setSecondaryCallback(EventCallback callback) {
        this.secondaryCallback = callback;
    }


    /**
     * The animation gift travels through an app-wide broadcast rather than a direct call.
     */
    private void sendAnimationBroadcast(LiveGift liveGift) {
        Logger2.log(TAG, "送礼物", "sendBroadcastForAnimation ");
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", liveGift);
        ApplicationBase.instance.sendBroadcast(intent);
    }

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		// "EVENT_CODE_0107" with a String value replaces the balance; StringUtils2.parseInt
		// handles the parsing.
		switch (event.getKey()) {
			case "EVENT_CODE_0107":
				if (event.getValue() instanceof String) {
					goldCoin = StringUtils2.parseInt((String) event.getValue());
					if (goldCoinText != null) {
						goldCoinText.setText(String.valueOf(goldCoin));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Pausing cancels the timer and drops it, marks the panel hidden, and reports the remaining
	 * ticks when a streak is mid-count (strictly between zero and COUNTDOWN_SECONDS).
	 */
	@Override
	public void onPause() {
		super.onPause();
        Logger2.log(TAG, "送礼物", "onPause");
		if (giftCountDown != null) {
			giftCountDown.cancel();
			giftCountDown = null;
		}
		giftPanelShowing = false;
		if (countdownSeconds > 0 && countdownSeconds < COUNTDOWN_SECONDS) {
			Intent intent = new Intent(BroadcastActions.ACTION_MULTI_SEND_PROCESS);
            intent.putExtra("process", countdownSeconds);
            ApplicationBase.instance.sendBroadcast(intent);
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.log(TAG, "送礼物", "onDestroyView");
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // Counts down one step per tick and stays at zero once there, so the label never goes
        // negative.
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            return;
        }
        --countdownSeconds;
        timeCountText.setText("" + countdownSeconds);
    }

    private void requestGiftList() {
        // The normal list is requested with "4", the receiver and the room id; its result comes
        // back as REQUEST_GIFT_LIST.
        new LiveGiftListAsyncTask(getActivity(), this, "video").executeTask(new String[]{"4", receiverId, liveRoomId});
    }

    private void loadGiftCache() {
        // The cache is per user under a fixed "video" key; an empty or missing entry changes
        // nothing.
        String result = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getString("KEY_LIVE_GIFT_LIST_CACHE_video");
        if (!StringUtils2.isNullOrEmpty(result)) {
            List<Gift> gifts = parseGiftList(result);
            setGiftList(gifts);// 请求完数据给按照每10个分一页
            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateRedPacketTab(redPacketRadio, result);
            resetGiftNumber();
        }
    }

    private void loadNobleGiftCache() {
        // Same as the normal cache load, including the empty-named entry appended while the noble
        // tab is checked.
        String result = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getString("KEY_LIVE_NOBLE_GIFT_LIST_CACHE_video");
        if (!StringUtils2.isNullOrEmpty(result)) {
            List<Gift> gifts = parseGiftList(result);
            if (radioSelect4.isChecked()) {
                Gift g = new Gift();
                g.setName("");
                gifts.add(g);
            }
            setGiftList(gifts);// 请求完数据给按照每10个分一页
            refreshDots();
            if (giftPagerAdapter != null) {
                giftPagerAdapter.notifyDataSetChanged();
            }
            CommonUtils.updateRedPacketTab(redPacketRadio, result);
            resetGiftNumber();
        }
    }

    /*
     * Setters under the names LiveFragmentTransactions uses (added for the live part).
     */

    private String roomName;

    /**
     * The remaining setters forward under other names to the setters above; roomName is only
     * stored.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setMyUserInfo(UserInfo userInfo) {
        setAnchorUser(userInfo);
    }

    public void setOtherUserInfo(UserInfo userInfo) {
        setViceUser(userInfo);
    }

    public void setGiftListType(String giftListType) {
        setSource(giftListType);
    }

    public void setEventCallback(EventCallback eventCallback) {
        setCallback(eventCallback);
    }
}
