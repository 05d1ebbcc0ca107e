/*
 * Shows the signed-in user's invite-for-red-packet page: how many people were invited, the cash
 * total, and a pull-to-refresh list with one red packet per invited user. onCreate builds the
 * views, and that setup ends by creating the adapter and starting an IndexedCallbackTask. The task
 * answers through onSuccess3, which switches between the list layout and the empty invite layout
 * and refills redPacketList in place. onSuccess3 also stores how many packets are ready to open.
 * Broadcasts update one packet's countdown, close the detail fragment or the page, or trigger a
 * reload. The share buttons build shareEntity in prepareShareData, and shareToPlatform then
 * renders a poster from it and the cached avatar.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.ToastUtil2;
import com.obdario.share.ShareUtils;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.adapter.LiveRedPacketAdapter;
import com.obdario.live.asynctask.IndexedCallbackTask;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.view.activity.MainTabActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as ResultListener2 for its own IndexedCallbackTask, matched by requestCode, and as the
 * click listener wired in initView.
 */
public class InviteForRedPaperActivity extends FragmentActivity implements ResultListener2, View.OnClickListener {

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;

	private LinearLayout headShareLayout;// 有人邀请时的头部布局——直接分享
	private LinearLayout goInviteLayout;// 没人邀请时的布局——立即邀请
	private LinearLayout getRedPaperLayout;// 点击进入我的收入

	private TextView inviteTagView;// 布局标签
	private TextView inviteTagView2;// 布局标签2
	private TextView shareQq2View;// 分享到qq
	private TextView shareWeixin2View;// 分享到微信
	private TextView shareQqView;// 分享qq按钮
	private TextView shareWeixinView;// 分享微信按钮
	private TextView liveListView;// 直播列表入口

	private TextView invitedPeopleView;// 已邀请的人数
	private TextView redPaperView;// 获得的红包金额
	private PullToRefreshListView invitedListView;
	private FragmentManager fragmentManager;
	/**
	 * Set when loadInvitedList starts a task. While it is set, further pull-downs only close the
	 * refresh header.
	 */
	private boolean isLoading;
	/**
	 * Tags this page's IndexedCallbackTask, so onSuccess3 can ignore results that carry any other
	 * code.
	 */
	private final int requestCode = 101;
	private int shareResult = 0;// 分享结果
	/**
	 * 邀请列表的红包数据
	 */
	private List<LiveRedPacket> redPacketList;
	/**
	 * 当前选中的红包数据
	 */
	private LiveRedPacket redPacket = null;
	/**
	 * 红包列表的适配器
	 */
	private LiveRedPacketAdapter listAdapter;

	/**
	 * Refetched from ShareUtils on every prepareShareData call. Only the entry whose type is
	 * "weixin" is read.
	 */
	List<ShareEntity> shareEntities;
	String mockResponse = "{\n" +
			"    \"errno\": 0,\n" +
			"    \"content\": \"success\",\n" +
			"    \"usernum\": \"12\",\n" +
			"    \"moneynum\": \"23\",\n" +
			"    \"data\": [\n" +
			"        {\n" +
			"            \"userid\": \"12950002120255\",\n" +
			"            \"avatar\": \"http://pili-live-snapshot.example/test/lc3430251-178564.jpg\",\n" +
			"            \"nickname\": \"张三\",\n" +
			"            \"gender\": \"1\",\n" +
			"            \"age\": \"28\",\n" +
			"            \"packetsstatus\": \"0\",\n" +
			"            \"packetstime\": \"20\",\n" +
			"            \"packetsid\": \"473929\"\n" +
			"        }\n" +
			"    ]\n" +
			"}" ;
	/**
	 * 列表项点击回调
	 */
	private EventCallback callback = new EventCallback() {
		@Override
		public void onEvent(int what, Object obj) {
			switch (what) {
				case 101:// 显示红包详情
					// The packet is stored first because showRedPacketFragment reads this field
					// and adds nothing while it is null.
					redPacket = (LiveRedPacket) obj;
					showRedPacketFragment();
					ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.inviteRedPaperClick));
					AnalyticsHelper.trackEventById(85);//点击拆红包
					break;
			}
		}

		@Override
		public void onEventWithArgs(int what, Object arg1, Object arg2, Object arg3) {

		}
	};
	/**
	 * Built by prepareShareData from the saved "share_conf" JSON and kept across shares.
	 * shareToPlatform reports failure 1 while it is null.
	 */
	private ShareEntity shareEntity;
	/**
	 * 红包时间更新、关闭和刷新的广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Handles the three actions registered in onCreate.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals(BroadcastActions.inviteRedPaperPacketsTime)) {
				String packetsTime = intent.getStringExtra("packetstime");
				String userid = intent.getStringExtra("userid");
				if (StringUtils2.isNotEmptyValue(packetsTime) && StringUtils2.isNotEmptyValue(userid)) {
					// Updates the countdown text of the first packet whose userid matches, then
					// redraws the list. An unknown userid or an empty extra changes nothing.
					for (int i = 0; i < redPacketList.size(); i++) {
						LiveRedPacket redPacket = redPacketList.get(i);
						if (userid.equals(redPacket.getUserid())) {
							redPacket.setPacketstime(packetsTime);
							listAdapter.notifyDataSetChanged();
							return;
						}
					}
				}
			} else if (action.equals(BroadcastActions.closeNotice)) {
				// If the detail fragment is visible, the close notice only dismisses it; otherwise
				// it ends the page. onKeyDown sends this same notice on Back.
				if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
					hideRedPacketFragment();
				} else {
					finish();
				}
			} else if (action.equals(BroadcastActions.shareResultInviteRefreshNotice)) {
				//刷新
				IndexedCallbackTask callbackTask = new IndexedCallbackTask(InviteForRedPaperActivity.this, requestCode);
				// This reload does not go through loadInvitedList, so it starts even while
				// isLoading is set and leaves the flag unchanged.
				callbackTask.startTask(new String[0]);
			}
		}
	};

	/**
	 * Shows failures from shareToPlatform as a toast that carries the code, e.g. 分享失败(2). Code 1
	 * means no share data or an empty poster path; code 2 means no avatar bitmap was available.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
				case 2:
				case 3:
					ToastUtil2.showToast("分享失败(" + msg.what + ")");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityUtils2.prepareActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend_for_red);

		fragmentManager = getSupportFragmentManager();
		// initView ends by calling initData, so the first load starts here, before the receiver
		// below is registered.
		initView();

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.inviteRedPaperPacketsTime);
		filter.addAction(BroadcastActions.closeNotice);
		filter.addAction(BroadcastActions.shareResultInviteRefreshNotice);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released and the receiver unregistered. Nulling the receiver marks it as
		// already unregistered.
		if (listAdapter != null) {
			listAdapter.release();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press broadcasts closeNotice before normal key handling. The receiver
		// then removes the detail fragment if it is shown, or finishes the page. Repeats from a
		// held key are skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(BroadcastActions.closeNotice);
			ApplicationBase.appContext.sendBroadcast(intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 是否禁止旋转屏幕
	 *
	 * @param requestedOrientation 屏幕方向
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (ActivityUtils2.shouldSkipOrientation(this)) {
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * 查看明细隐藏
	 **/
	private void hideRedPacketFragment() {
		// Removes the fragment only when it exists and is visible. executePendingTransactions
		// applies the removal at once, so the next lookup by tag no longer finds it.
		if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
			Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	/**
	 * Starts a load only when none is running. Otherwise it closes the refresh header after 200 ms
	 * so the pull gesture does not stay spinning.
	 */
	private void loadInvitedList() {
		if (!isLoading) {
			isLoading = true;
			IndexedCallbackTask callbackTask = new IndexedCallbackTask(this, requestCode);
			callbackTask.startTask(new String[0]);
		} else {
			invitedListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					invitedListView.onRefreshComplete();
				}
			}, 200);
		}
	}

	@Override
	public void onStart2(int requestCode, Map<String, Object> requestData) {

	}

	/**
	 * Only a result whose code matches this page does anything. The parameter shadows the field,
	 * so the field is read through InviteForRedPaperActivity.this.
	 */
	@Override
	public void onSuccess3(int requestCode, Map<String, Object> requestData) {
		// isLoading is cleared only inside this match. IndexedCallbackTask reports a failed
		// request here too, with an empty result, so later pulls still reach the server.
		if (InviteForRedPaperActivity.this.requestCode == requestCode) {
			String resultStr = (String) requestData.get("resultStr");
			// An empty result leaves the current layout and numbers as they are and only ends the
			// refresh.
			if (!StringUtils2.isEmptyValue(resultStr)) {
				InvitedEntity invitedEntity = (new ServerInfoParser()).parseInvited(resultStr);
				// With at least one invited user, the list, header share layout and "我的邀请" tag are
				// shown, and the empty invite layout is hidden.
				if (invitedEntity != null && invitedEntity.data != null && invitedEntity.data.size() > 0) {
					goInviteLayout.setVisibility(View.GONE);
					invitedListView.setVisibility(View.VISIBLE);
					headShareLayout.setVisibility(View.VISIBLE);
					inviteTagView2.setVisibility(View.VISIBLE);
					inviteTagView2.setText("我的邀请");
					inviteTagView.setVisibility(View.GONE);

					// clear and addAll keep the same list object the adapter holds, so
					// notifyDataSetChanged is enough to show the new rows.
					redPacketList.clear();
					redPacketList.addAll(invitedEntity.data);
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
					// Empty counts from the server are shown as "0".
					invitedPeopleView.setText(StringUtils2.isEmptyValue(invitedEntity.usernum) ? "0" : invitedEntity.usernum);
					redPaperView.setText(StringUtils2.isEmptyValue(invitedEntity.moneynum) ? "0" : invitedEntity.moneynum);

					// 抢红包
					int newNum = 0;
					// Counts packets whose countdown is present and at or below zero, that is,
					// ready to open. For packetstime values "20", "0" and "-3", newNum is 2. An
					// empty packetstime is skipped.
					for(int i = 0; i < invitedEntity.data.size(); i ++){
						LiveRedPacket packet = invitedEntity.data.get(i);
						// 统计时间已到的红包
						if(!StringUtils2.isEmptyValue(packet.getPacketstime()) && Long.parseLong(packet.getPacketstime()) <= 0){
							newNum ++;
						}
					}

					Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);

					// The broadcast carries no extras, so the count reaches other code only
					// through this value stored under "<userid>_packets_num".
					PrefsStore.putInt(ApplicationBase.getUserLoginInfo().getUserid()+"_packets_num", newNum);

					ApplicationBase.appContext.sendBroadcast(intent);
				} else {
					// With no invited users or an unparsable result, the empty invite layout is
					// shown and both numbers are reset to "0". They are then overwritten with the
					// server counts when an entity was parsed.
					goInviteLayout.setVisibility(View.VISIBLE);
					invitedListView.setVisibility(View.GONE);
					headShareLayout.setVisibility(View.GONE);
					inviteTagView.setVisibility(View.VISIBLE);
					inviteTagView2.setVisibility(View.GONE);
					invitedPeopleView.setText("0");
					redPaperView.setText("0");
					if (invitedEntity != null) {
						invitedPeopleView.setText(StringUtils2.isEmptyValue(invitedEntity.usernum) ? "0" : invitedEntity.usernum);
						redPaperView.setText(StringUtils2.isEmptyValue(invitedEntity.moneynum) ? "0" : invitedEntity.moneynum);
					}
				}
			}
			isLoading = false;
			// Runs for every matching result, so the pull header closes whether or not data
			// arrived.
			invitedListView.onRefreshComplete();
		}
	}

	@Override
	public void onProgress(int requestCode, Map<String, Object> requestData) {

	}

	@Override
	public void onError3(int requestCode, Map<String, Object> requestData) {

	}

	/**
	 * The list and adapter must exist before the first load, because onSuccess3 fills
	 * redPacketList in place.
	 */
	private void initData() {
		redPacketList = new ArrayList<>();
		listAdapter = new LiveRedPacketAdapter(this, redPacketList, callback);
		invitedListView.setAdapter(listAdapter);
		loadInvitedList();
	}


	/**
	 * Looks up and wires each view, then calls initData last because it needs invitedListView to
	 * be set.
	 */
	private void initView() {
		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(this);

		rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("邀请好友抢现金红包");

		invitedListView = (PullToRefreshListView) findViewById(R.id.plv_invited);
		// Only pull-down refresh is enabled. The pull-up callback is empty.
		invitedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		invitedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadInvitedList();
			}
		});
		inviteTagView = (TextView) findViewById(R.id.tv_invite_tag);
		inviteTagView2 = (TextView) findViewById(R.id.tv_invite_tag2);
		goInviteLayout = (LinearLayout) findViewById(R.id.ll_go_invite);
		invitedPeopleView = (TextView) findViewById(R.id.tv_invited_people);
		redPaperView = (TextView) findViewById(R.id.tv_get_red_paper);
		headShareLayout = (LinearLayout) findViewById(R.id.ll_head_share);
		headShareLayout.setVisibility(View.GONE);
		shareWeixin2View = (TextView) findViewById(R.id.tv_share_weixin_2);
		shareWeixin2View.setOnClickListener(this);
		shareQq2View = (TextView) findViewById(R.id.tv_share_qq_2);
		shareQq2View.setOnClickListener(this);
		shareQqView = (TextView) findViewById(R.id.tv_share_qq);
		shareQqView.setOnClickListener(this);
		shareWeixinView = (TextView) findViewById(R.id.tv_share_weixin);
		shareWeixinView.setOnClickListener(this);
		liveListView = (TextView) findViewById(R.id.tv_live_list);
		liveListView.setOnClickListener(this);

		getRedPaperLayout = (LinearLayout) findViewById(R.id.ll_get_red_paper);
		getRedPaperLayout.setOnClickListener(this);

		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				finish();
				break;
			case R.id.ll_get_red_paper:
				startActivity(new Intent(this, MoreMyIncomeActivity.class));
				break;
			case R.id.tv_share_qq:
			case R.id.tv_share_qq_2:
				// prepareShareData must run first, because shareToPlatform reads the shareEntity
				// it builds. Type 1 goes with the qq buttons and type 2 with the weixin buttons.
				prepareShareData();
				shareToPlatform(1);
				break;
			case R.id.tv_share_weixin:
			case R.id.tv_share_weixin_2:
				prepareShareData();
				shareToPlatform(2);
				break;
			case R.id.tv_live_list:
				// Opens the main tab screen with the "live_list" extra and closes this page.
				Intent intent = new Intent(this, MainTabActivity.class);
				intent.putExtra("live_list", "live_list");
				startActivity(intent);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Builds shareEntity from the saved "share_conf" JSON and picks the message from the cash
	 * total. It then takes the app id from the "weixin" entry of the share list and fills in
	 * title, image and link.
	 */
	private void prepareShareData() {
		shareEntities = ShareUtils.getShareList();

		Gson gson = new Gson();
		String shareConf        = PrefsStore.getString("share_conf","");
		if(!StringUtils2.isEmptyValue(shareConf)){
			// With no saved "share_conf", shareEntity keeps any earlier value. On the first share
			// it stays null, and nothing further is prepared.
			shareEntity = gson.fromJson(shareConf, ShareEntity.class);
		}
		if (shareEntity == null) {
			return;
		}

		// The cash total is read back from redPaperView, which onSuccess3 fills. A value above
		// zero, e.g. "23", sets the two-part text with "23" as obj1, while "0" or an empty value
		// keeps the invite text.
		String moneyNum = redPaperView.getText().toString();
		if(!StringUtils2.isEmptyValue(moneyNum) && Float.parseFloat(moneyNum) > 0) {
			shareEntity.setObj2("我在陌生中一共抢到了");
			shareEntity.setObj1(moneyNum);
		} else {
			shareEntity.setObj2("快来和我一起看直播抢现金红包吧！");
		}

		for (int i = 0; i < shareEntities.size(); i++) {
			// This local variable shadows the field, so the field is reached through
			// this.shareEntity below.
			ShareEntity shareEntity = shareEntities.get(i);
			if (shareEntity != null) {
				// 使用微信的分享配置
				if (shareEntity.getType().equals("weixin")) {
					this.shareEntity.setAppid(shareEntity.getAppid());
					// Replaces the "{nickname}" placeholder in the configured title with the
					// user's nickname. The avatar becomes the image, and the link is "packets_url"
					// from prefs or a default built from CommonUtils.getDomain().
					this.shareEntity.setTitle(this.shareEntity.getTitle().replace("{nickname}", ApplicationBase.getUserInfo().getNickname()));
					this.shareEntity.setImgurl(ApplicationBase.getUserInfo().getAvatar());
					this.shareEntity.setUrl(PrefsStore.getString("packets_url", "http://m." + CommonUtils.getDomain()));
				}
			}
		}
	}

	/**
	 * 以分享模式显示红包
	 */
	private void showRedPacketShareFragment() {
		if (redPacket != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment = new LiveRedPacketShowFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("redPacket", redPacket);
			bundle.putSerializable("roomid", "");
			bundle.putInt("apiIndex", 1);
			bundle.putInt("showindex", 1);// 显示模式
			bundle.putInt("shareReslut", shareResult);
			fragment.setArguments(bundle);
			transaction.add(R.id.fl_redpacket_show, fragment, "LiveShowRedPacketFragment_Share").addToBackStack("LiveShowRedPacketFragment_Share");
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	/**
	 * 查看红包显示
	 **/
	private void showRedPacketFragment() {
		// Adds the detail fragment over fl_redpacket_show with the tag
		// "LiveShowRedPacketFragment", the tag that hideRedPacketFragment and the close notice
		// look for. It is also put on the back stack.
		if (redPacket != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("redPacket", redPacket);
			// 此处 roomid 传空
			bundle.putSerializable("roomid", "");
			bundle.putInt("apiIndex", 1);
			fragment.setArguments(bundle);
			transaction.add(R.id.fl_redpacket_show, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	/**
	 * 分享海报
	 *
	 * @param shareType 分享类型 1:qq 2:微信
	 */
	private void shareToPlatform(int shareType) {
		if (shareEntity == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		Bitmap headBitmap = null;
		String sharehead_url;//已缓存的头像地址
		// The cached avatar path is stored under "user_myhead_url" plus the avatar URL. Poster
		// creation runs only when such a path exists.
		String picurl = PrefsStore.getString("user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
		if (!StringUtils2.isEmptyValue(picurl)) {
			sharehead_url = picurl;
			headBitmap = ImageUtils.loadBitmap(sharehead_url);
			// An invalid bitmap is replaced with the app icon before the poster is drawn.
			if (ImageUtils.isInvalid(headBitmap)) {
				headBitmap = AndroidUtils.getBitmapFromResource(R.drawable.obdario_icon);
			}
			if (headBitmap != null) {
				String imagePath = LiveShareActivity.createSharePoster(this, shareType, shareEntity, headBitmap);
				// An empty poster path is reported as failure 1.
				if (StringUtils2.isEmptyValue(imagePath)) {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Tencent SDK so that ShareUtils.qqFriendListener receives
		// the qq share outcome.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
	}
}
