package com.obdario.chatroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.airdrop.adapter.AirDropAdapter;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.api.request.ApiRequests;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.room.mvp.contract.RoomPresenter;
import com.obdario.contract.RoomView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, 
		View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, 
		BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, 
		KeyboardChangeListener.KeyboardListener, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener,
		EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

	private AirDropSuspendView airDropSuspendView;

	private int unreadCount;

	ChatMessageDao chatDao;

	public String roomId = null;
	public int roomType;

	private XListView messageListView;
	public SendBean sendBean;
	private ChatRoomAdapter messageAdapter;
	private LinearLayout headerLayout;
	private ImageView avatarView2;
	private DisplayImageOptions imageOptions = null;//头像参数
	
	private String lastMessageText = null;
	private int selectedIndex = -1;

	private ChatMessage lastMessage = null;

	private boolean forbiddenState;
	private boolean familyApplyShown = false;

	private ChatMessage lastGameMessage;
	private ArrayList<AirDropEntity> airDropList = new ArrayList<AirDropEntity>();
	private AirDropAdapter airDropAdapter;
	private boolean airDropHasMore;
	private long airDropTime;

	private RoomPresenter chatPresenter;

	private boolean gameInProgress;

	private void uploadVoiceMessage(ChatMessage message) {
		String url = ApiRequests.getMessageUrl(message.getBody());
		// The message is marked as state 11 both in memory and in the database before the download
		// starts. Success then moves it to 4 and completion to 5, and each of these callbacks
		// appends the message to the list again.
		message.setState(11);
		getChatDao().updateState(message.getMsgID(), 11);
		FileDownloader downloader = new FileDownloader(url, new DownloadCallbacks.DownloadListener() {

			@Override
			public void onSuccess(int progress) {
				message.setState(4);
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				checkAutoScroll();
			}


			@Override
			public void onError(int error) {
			}
			
			@Override
			public void onComplete(String path) {
				message.setState(5);
				message.setLocalFileName(path);
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				checkAutoScroll();
			}
		}, true);
		// Only comm type 2 gets an explicit .amr path named by message id; other types are saved
		// to whatever path the downloader picks by default.
		if (message.getCommType() == 2) {
			downloader.setFilePath(FileManager.audioDir + "/" + message.getMsgID() + ".amr");
		}
		downloader.start();
	}

	private List<ListDialogBinder.ListDialogBean> buildUserMenuItems(String userId, String mosRole, String isSilence) {
		List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
		list.add(new ListDialogBinder.ListDialogBean(1, "送礼"));
		list.add(new ListDialogBinder.ListDialogBean(2, "@他/她"));
		list.add(new ListDialogBinder.ListDialogBean(3, "查看资料"));
		// The owner may mute only users below their own role. The roles "1" and "25" may mute
		// anyone, and the menu offers "unmute" in place of "mute" when isSilence is "1".
		if (isCurrentRoomOwner()) {
			if (hasHigherRoleThan(mosRole)) {
				if ("1".equals(isSilence)) {
					list.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
				} else {
					list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
				}
			}
		} else if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
			if ("1".equals(isSilence)) {
				list.add(new ListDialogBinder.ListDialogBean(8, "解禁"));
			} else {
				list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
			}
		}

		// Unlike the mute check above, this check is given the user id rather than the role.
		if (hasHigherRoleThan(userId)) {
			list.add(new ListDialogBinder.ListDialogBean(5, "踢人"));
		}
		if ("1".equals(sendBean.init.role)) {
			list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
		}
		list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
		return list;
	}


	private void showMedalAnim(MedalAnimEntity medalAnim) {
		if (medalAnim != null) {
			Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
			if ("1".equals(medalAnim.getNewstyle())) {
				intent = new Intent(ApplicationBase.instance, MedalGiftActivity.class);
			}
			intent.putExtra("medalAnim", medalAnim);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationBase.instance.startActivity(intent);
		}
	}


	private void loadHeaderImage2(ImageView imgHead, String avatar) {
		if (StringUtils2.isEmptyValue(avatar)) {
			imgHead.setImageResource(com.obdario.R.drawable.ms_common_def_header_square);
		} else {
			ImageLoader.getInstance().displayImage(avatar, imgHead, imageOptions);
		}
	}
	
	private void addChatMessage(ChatMessage message) {
		if (message != null) {
			lastMessage = message;
			lastMessage.setRoomID(StringUtils2.nullToEmpty(roomId));
			handleForwardMessage(message);
			String roomid = message.getToUserid();

			if (StringUtils2.isEmptyValue(roomid)) {
				return;
			}
			// Messages addressed to a room other than the current one are dropped, so they are
			// neither shown nor stored, even though lastMessage has already been replaced by then.
			if (sendBean.init.room_id.equals(roomid)) {
				// The extra header is removed as soon as a real message arrives. A count of 1 is
				// treated as the list's own header and is left in place.
				if (messageListView.getHeaderViewsCount() > 1) {
					messageListView.removeHeaderView(headerLayout);
				}
				// 去掉显示名中的换行
				try {
					if (StringUtils2.isNotEmptyValue(message.getShowName()))
						message.setShowName(message.getShowName().replace("\n", ""));
				} catch (Exception e) {
				}
				messageAdapter.getMessages().add(message);
				refreshMessageList();
				chatDao.insertMessage(message);
			}
		}
	}

	private void sendGameInvite(String gameId) {
		// These checks run in order, and only the first one that applies shows a message; the
		// in-progress check returns without any toast.
		if (isH5GameRunning()) {
			ToastUtil.show( "还有未失效的游戏邀请，快和大家一起玩吧~");
			return;
		}
		if (BoyVideoTalkSearchingActivity.isMatching) {//如果正在视频速配,不让发
			ToastUtil.show("正在视频速配，暂无法游戏");
			return;
		}
		if (BoySearchingActivity.pendingSearch) {
			ToastUtil.show("正在语音速配，暂无法游戏");
			return;
		}
		// This flag is set before the room game request is made, and a second tap is ignored while
		// it stays true. It is not cleared in this method, so it has to be reset once the
		// presenter answers, or every later invite will be dropped silently.
		if (gameInProgress) {
			return;
		}
		gameInProgress = true;
		chatPresenter.loadRoomGame(roomId, gameId);
	}

	private void handleLiveGift(LiveGift gift) {
		if (gift != null) {
			fillGiftReceiver(gift);
			// Gifts with no animation type are queued only when they are multi-user gifts; gifts
			// with an animation type go to the animation view instead. Both branches are skipped
			// for single gifts without animation.
			if ((StringUtils2.isEmptyValue(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))) {
				if (!StringUtils2.isEmptyValue(gift.getMulti()) && "1".equals(gift.getMulti())) {// 若为多人礼物需加入多人礼物队列
					gift.setVersion("3.7.2");
					addGiftToQueue(gift);
				}
			}
			if (!StringUtils2.isEmptyValue(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {// 送礼展示动画设置
				initGiftAnimView();
				addLiveGift(gift);
			}
		}
		updateInputState(false);
	}

	private void onAirDropClicked(AirDropEntity item) {
		// Open time and the local clock are compared in whole seconds; airDropTime is added to the
		// local epoch seconds, so it acts as an offset to bring the device clock in line with the
		// clock open_time is measured on.
		long time = StringUtils2.parseLongOrZero(item.getOpen_time());
		long currentTime = System.currentTimeMillis() / 1000 + airDropTime;
		// A positive remainder means the drop has not opened yet and only a toast is shown; zero
		// or less asks the presenter about this airdrop id. An open_time that parses to zero
		// therefore always takes the second path.
		long remain = time - currentTime;
		if (remain > 0) {
			// The gender checks only block when the limit and the user's gender are opposite
			// codes; any other gender value, or an empty limit, falls through to the countdown
			// toast.
			if ("1".equals(item.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
				ToastUtil.show("仅限男士可领哦");
			} else if ("2".equals(item.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
				ToastUtil.show("仅限女士可领哦");
			} else {
				// The wording switches when six or more seconds remain; with five or fewer the
				// toast announces the drop is about to open. For example, open_time 1000 against
				// an adjusted now of 996 gives remain 4 and the "about to open" toast.
				if (remain > 5) {
					if (StringUtil.isEmpty(item.getCall_nickname())) {
						ToastUtil.show(item.getName() + "正在降落哦~");
					} else {
						ToastUtil.show(item.getCall_nickname() + "的" + item.getName() + "正在降落");
					}
				} else {
					ToastUtil.show("空投即将开抢！");
				}
			}
		} else {
			chatPresenter.loadUserInfo(item.getAirdrop_id());
		}
	}

	private void updateAirDropList(List<ServerAirDropListBean> lists) {
		if (lists == null) {
			return;
		}
		// The list is rebuilt from scratch on each update, so entries missing from the new
		// response disappear. A null response leaves the current list untouched.
		airDropList.clear();
		for (ServerAirDropListBean res : lists) {
			AirDropEntity item = new AirDropEntity();
			item.setStatus(res.getStatus());
			item.setName(res.getName());
			item.setLevel(res.getLevel());
			item.setOpen_time(res.getOpen_time());
			item.setExpire_time(res.getExpire_time());
			item.setDelay_time(res.getDelay_time());
			item.setAirship_slogan(res.getAirship_slogan());
			item.setCall_avatar(res.getCall_avatar());
			item.setCall_nickname(res.getCall_nickname());
			item.setGender_limit(res.getGender_limit());
			item.setAirdrop_id(res.getAirdrop_id());
			// Status "2" entries are marked as played and clickable; no other status sets these
			// flags here.
			if ("2".equals(item.getStatus())) {
				item.setPlayed(true);
				item.setClickable(true);
			}
			airDropList.add(item);
		}
		// Sorting uses AirDropEntity's own ordering. The first entry afterwards decides the
		// suspend view animation, and the last one is passed on when the list stays visible.
		Collections.sort(airDropList);
		airDropAdapter.setEntities(airDropList);
		if (airDropList.size() > 0) {
			AirDropEntity item = airDropList.get(0);
			if ("1".equals(item.getStatus())) {
				airDropSuspendView.playStateAnimation(2);
			} else if ("2".equals(item.getStatus())) {
				airDropSuspendView.playStateAnimation(3);
			}
		}
		airDropSuspendView.setNum(airDropList.size());
		// The list is shown only when the room type allows switching or the server reported more
		// drops; an empty list hides it even then.
		if (ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType) || airDropHasMore) {
			if (airDropList.size() > 0) {
				AirDropEntity item = airDropList.get(airDropList.size() - 1);
				updateAirDropState(true, item);
			} else {
				setAirDropVisible(false);
			}
		} else {
			setAirDropVisible(false);
		}
	}

	private void sendPendingMessage(boolean isForbidden) {
		if (lastGameMessage == null) {
			return;
		}
		if (isH5GameRunning()) {
			notifyH5GameAction(lastGameMessage, "3", isForbidden);
		}
		// The pending game message is used up even when no H5 game is running.
		lastGameMessage = null;
	}


}
