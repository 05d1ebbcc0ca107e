/*
 * Shows a bottom sheet of share targets for a live room and sends one share entity to whichever
 * target is tapped. onCreate builds the sheet, then readIntentExtras either takes a ready
 * ShareEntity from the intent or has prepareShareEntity build one from stored preferences, and
 * initShareButtons reveals the targets listed by ShareUtils.getShareEntities. A tap goes through
 * clickListener to a per-target method, where that target's configured share_type picks link
 * sharing, a QR-code image or another mode, while the common shareEntity supplies the content.
 * When the common entity's own share type is "1", a poster is drawn locally by createSharePoster
 * and saved before sending. A broadcast receiver closes the sheet once a live stream starts.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DownloadCallbacks.ImageKeyUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.ToastUtil2;
import com.obdario.share.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShareActivity extends BaseShareActivity {
	public static int shareFlag;
	/**
	 * The one entity whose title, url, image and appid are sent to every target; it stays null
	 * when neither the intent nor the stored preferences provide one, and each share method checks
	 * for that.
	 */
	ShareEntity     shareEntity = null;
	private int fromType;
	UserInfo userInfo = null;
	private List<ShareEntity> shareEntities;
	/**
	 * Per-target config entries taken from ShareUtils.getShareEntities; only their share_type is
	 * read, to choose how a target shares, while the content always comes from shareEntity.
	 */
	private ShareEntity weixinMomentsEntity, qzoneEntity, weixinEntity, qqEntity, sinaEntity;
	private LinearLayout weixinMomentsLayout, qqZoneLayout, weixinFriendLayout, qqLayout, sinaLayout;
	LinearLayout showViewLayout;
	RelativeLayout cancelLayout, baseViewLayout;
	private TextView shareTitleView, shareContentView, weixinFriendNumView, qqZoneNumView, weixinNumView, qqNumView, sinaNumView;
	private String rewardDesc;
	private String shareRoomId = "";
	private String shareUrl = "";
	private String shareImgUrl = "";

	public static String typeParamPrefix = "&type=";
	
	/**
	 * Registered in registerCloseReceiver and removed in onDestroy; it closes the sheet when the
	 * startLive action arrives and ignores every other action.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if(BroadcastActions.startLive.equals(action)) {
				finish();
			}
		}
	};

	/**
	 * Reports poster failures from shareMyHeadPoster: code 1 means the poster could not be built
	 * or saved, code 2 means no head bitmap was available; the code is shown in brackets in the
	 * toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler shareHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 2:
			case 3:
				ToastUtil2.showToast("分享失败("+msg.what+")");
				break;
			default:
				break;
			}

		}
	};


	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shared by the cancel row and all five target rows, so a new target row needs both a case
	 * here and a setOnClickListener call in onCreate.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.layout_cancel:
					LiveShareActivity.this.finish();
					break;
				case R.id.layout_weixin_pyq:
					shareToWeixinMoments();
					break;
				case R.id.layout_qqzone:
					shareToQzone();
					break;
				case R.id.layout_weixin_friend:
					shareToWeixinFriend();
					break;
				case R.id.layout_qq:
					shareToQq();
					break;
				case R.id.layout_sina:
					shareToSinaWeibo();
					break;
                default:
                    break;
			}
		}
	};


	/**
	 * Configured share_type "1" and any unknown or absent config send through shareEntityToQq,
	 * whose poster path renders with shareType 3; "2" sends the QR-code image.
	 */
	private void shareToWeixinMoments() {
		if(null != weixinMomentsEntity) {
			if("1".equals(weixinMomentsEntity.getShare_type())) {
				shareEntityToQq(shareEntity);
			} else if("2".equals(weixinMomentsEntity.getShare_type())) {
				shareQrCode();
			} else if("3".equals(weixinMomentsEntity.getShare_type())) {

			} else {
				shareEntityToQq(shareEntity);
			}
		} else {
			shareEntityToQq(shareEntity);
		}
	}

	/**
	 * Link sharing through shareLink is the default here, so with no config the entity's url and
	 * image go straight to ShareUtils.shareWebpageToQzone.
	 */
	private void shareToQzone() {
		if(null != qzoneEntity) {
			if("1".equals(qzoneEntity.getShare_type())) {
				shareLink(shareEntity);
			} else if("2".equals(qzoneEntity.getShare_type())) {
				shareQrCode();
			} else if("3".equals(qzoneEntity.getShare_type())) {

			} else {
				shareLink(shareEntity);
			}
		} else {
			shareLink(shareEntity);
		}
	}

	private void shareToWeixinFriend() {
		if (null != weixinEntity) {
			if ("1".equals(weixinEntity.getShare_type())) {
				shareEntityToWeixin(shareEntity);
			} else if ("2".equals(weixinEntity.getShare_type())) {
				shareQrCode();
			} else if ("3".equals(weixinEntity.getShare_type())) {
				// Title and body are each passed twice, with fixed fallback text when the entity
				// leaves them empty, and the appid falls back to AppConstants.DEFAULT_USER_TYPE.
				ShareUtils.shareMiniProgramToWechat(LiveShareActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(),
						StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
						StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
						StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
						StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(), "",
						StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
			} else {
				shareEntityToWeixin(shareEntity);
			}
		} else {
			shareEntityToWeixin(shareEntity);
		}
	}

	/**
	 * The default path shareEntityGeneric leaves the sheet open, unlike the weixin paths, which
	 * call finish().
	 */
	private void shareToQq() {
		if(null != qqEntity) {
			if("1".equals(qqEntity.getShare_type())) {
				shareEntityGeneric(shareEntity);
			} else if("2".equals(qqEntity.getShare_type())) {
				shareQrCode();
			} else if("3".equals(qqEntity.getShare_type())) {

			} else {
				shareEntityGeneric(shareEntity);
			}
		} else {
			shareEntityGeneric(shareEntity);
		}
	}

	private void shareToSinaWeibo() {
		if(null != sinaEntity) {
			if("1".equals(sinaEntity.getShare_type())) {
				placeholderShare();
			} else if("2".equals(sinaEntity.getShare_type())) {
				shareQrCode();
			} else if("3".equals(sinaEntity.getShare_type())) {

			} else {
				placeholderShare();
			}
		} else {
			placeholderShare();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the returned result to the Tencent SDK together with ShareUtils.qqFriendListener
		// so that listener receives the outcome of a share started from this activity.
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because the fullscreen choice must be made before setContentView;
		// readIntentExtras reads the same extra again later.
		fromType = getIntent().getIntExtra("from",-1);

		// Only origins 1 and 4 hide the status bar; any exception, such as a null action bar under
		// a theme without one, is swallowed so the sheet is still laid out.
		try {
			if(fromType == 1 || fromType == 4) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					getActionBar().hide();
				}
			}
		} catch(Exception e) {}

		this.setContentView(R.layout.activity_live_share);
		StatusBarHelper.setTransparentStatusBar(this);
		showViewLayout = (LinearLayout)findViewById(R.id.layout_showView);
		baseViewLayout = (RelativeLayout)findViewById(R.id.laylout_baseview);
		// Tapping the dim area outside the sheet starts the slide-down animation and finishes at
		// once.
		baseViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(LiveShareActivity.this, R.anim.activity_up_to_down);
				showViewLayout.startAnimation(animation);
				animation.setFillAfter(true);
				finish();
			}
		});
		// All five target rows start hidden; initShareButtons makes visible only those with a
		// matching config entry.
		weixinMomentsLayout = (LinearLayout) findViewById(R.id.layout_weixin_pyq);
		weixinMomentsLayout.setVisibility(View.GONE);
		qqZoneLayout = (LinearLayout)findViewById(R.id.layout_qqzone);
		qqZoneLayout.setVisibility(View.GONE);
		weixinFriendLayout = (LinearLayout) findViewById(R.id.layout_weixin_friend);
		weixinFriendLayout.setVisibility(View.GONE);
		qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
		qqLayout.setVisibility(View.GONE);
		sinaLayout = (LinearLayout)findViewById(R.id.layout_sina);
		sinaLayout.setVisibility(View.GONE);

		shareTitleView = (TextView)findViewById(R.id.tv_share_title);
		shareContentView = (TextView)findViewById(R.id.tv_share_content);
		weixinFriendNumView = (TextView)findViewById(R.id.tv_weixin_friend_num);
		qqZoneNumView = (TextView) findViewById(R.id.tv_qq_zone_num);
		weixinNumView = (TextView) findViewById(R.id.tv_weixin_num);
		qqNumView = (TextView) findViewById(R.id.tv_qq_num);
		sinaNumView = (TextView) findViewById(R.id.tv_sina_num);

		if(!DeviceInfoUtils.isPackageInstalled("com.tencent.mm")) {
			weixinMomentsLayout.setVisibility(View.GONE);
			weixinFriendLayout.setVisibility(View.GONE);
		}

		if(!DeviceInfoUtils.isPackageInstalled("com.tencent.mobileqq")) {
			qqZoneLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.GONE);
		}

		cancelLayout = (RelativeLayout)findViewById(R.id.layout_cancel);
		cancelLayout.setOnClickListener(clickListener);
		weixinMomentsLayout.setOnClickListener(clickListener);
		qqZoneLayout.setOnClickListener(clickListener);
		weixinFriendLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);
		// Must run before initShareButtons and after the views are found, because setupPacketShare
		// and loadShareDialogText both touch these views.
		readIntentExtras();
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
		showViewLayout.startAnimation(animation);
		animation.setFillAfter(true);
		// Paired with the unregister in onDestroy; the field is nulled there so the receiver is
		// unregistered at most once.
		registerCloseReceiver();
		initShareButtons();

	}

	/**
	 * With a serialized shareEntity in the intent it is used as given, and only origin 3 adjusts
	 * it; without one, the entity is rebuilt from preferences for the current origin.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		fromType = intent.getIntExtra("from", -1);
		shareRoomId = intent.getStringExtra("share_roomid");
		shareUrl = intent.getStringExtra("shareUrl");
		shareImgUrl = intent.getStringExtra("shareImgUrl");
		// The room id is stored under share_roomid only when non-empty, so an intent without it
		// keeps the previously stored value.
		if (StringUtils2.isNotEmptyValue(shareRoomId)) {
			PrefsStore.commitString("share_roomid", shareRoomId);
		}
		shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
		if (shareEntity == null) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
			prepareShareEntity();
		} else {
			//判定为红包分享
			if (fromType == 3) {
				setupPacketShare();
			}
		}
	}

	/**
	 * Each config entry's type keeps that entry and shows its row; unknown types are skipped, and
	 * when a type repeats, the later entry replaces the earlier one.
	 */
	private void initShareButtons() {
		shareEntities = ShareUtils.getShareEntities();
		if (shareEntities != null && shareEntities.size() > 0) {
			for (int i = 0; i < shareEntities.size(); i++) {
				ShareEntity shareEntity = shareEntities.get(i);
				String shareType = shareEntity.getType();
				switch (shareType) {
					case "weixin_moments":
						weixinMomentsEntity = shareEntity;
						weixinMomentsLayout.setVisibility(View.VISIBLE);
						break;
					case "qzone":
						qzoneEntity = shareEntity;
						qqZoneLayout.setVisibility(View.VISIBLE);
						break;
					case "weixin":
						weixinEntity = shareEntity;
						weixinFriendLayout.setVisibility(View.VISIBLE);
						break;
					case "qq":
						qqEntity = shareEntity;
						qqLayout.setVisibility(View.VISIBLE);
						break;
					case "sina_weibo":
						sinaEntity = shareEntity;
						sinaLayout.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
		// Row order follows the config list, so the layout order of the target rows does not
		// decide what the user sees.
		ShareLayoutHelper.reorderShareItems((ViewGroup) findViewById(R.id.layout_share_parent), shareEntities);
	}

	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.startLive);
		registerReceiver(closeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	/**
	 * For packet sharing it hides the qzone and sina rows, then sets the appid from wx_share_key
	 * and the url from packets_url, defaulting to the mobile host of CommonUtils.getWebsiteUrl().
	 */
	private void setupPacketShare() {
		qqZoneLayout.setVisibility(View.GONE);
		sinaLayout.setVisibility(View.GONE);
		//此处进入的是抢红包的分享，分享出去的样式
		if (shareEntity != null) {
			shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
			shareEntity.setUrl(PrefsStore.getString("packets_url", "http://m." + CommonUtils.getWebsiteUrl()));
		}
	}
	/**生成分享海报
	* @param shareType 分享类型：1：qq；2：微信；3：朋友圈
	*/
	private void shareMyHeadPoster(final int shareType) {
		// The cached head-image path is stored under a key ending in the current avatar value, so
		// a new avatar looks up a new key and an older path is not reused.
		String headUrl = PrefsStore.getString("user_myhead_url"+ApplicationBase.getUserInfo().getAvatar(), "");
		if(StringUtils2.isEmptyValue(headUrl)) {//本地为空

		} else {
			Bitmap headBitmap = ImageUtils.loadBitmap(headUrl);
			// A missing or recycled head image is replaced with the app icon so a poster can still
			// be drawn.
			if(ImageUtils.isNullOrRecycled(headBitmap)) {
				headBitmap = AndroidUtils.getBitmap(R.drawable.obdario_icon);
			}
			if(null != headBitmap) {
				String sharePath = LiveShareActivity.createSharePoster(this, shareType, shareEntity, headBitmap);
				// An empty path is createSharePoster's only failure signal, so any failed step
				// ends up as toast code 1.
				if(StringUtils2.isEmptyValue(sharePath)) {
					shareHandler.sendEmptyMessage(1);
				}
			} else {
				shareHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 分享的logo、二维码都存在本地，文字显示
	 */
	public static String createSharePoster(Activity activity, int shareType, ShareEntity shareEntity, Bitmap headBitmap) {
		// Each step returns "" on failure, so the caller only needs to check for an empty path.
		if (headBitmap == null) {
			return "";
		}
		//1.生成头像
		headBitmap = ImageUtils.tileBitmapSized(120, 120, headBitmap);
		if (headBitmap == null) {
			return "";
		}
		headBitmap = ImageUtils.roundCorners(headBitmap, 10.0F, true);
		if (headBitmap == null) {
			return "";
		}
		//1.新的二维码
		Bitmap qrCode = ImageKeyUtils.getBitmapByUrl(activity, shareEntity.getUrl(), 145);
		if (qrCode == null) {
			return "";
		}
		//2.1获取背景
		Bitmap bg =null;
		String shareBg = PrefsStore.getString("packets_pic_down_local", "");
		// A locally downloaded background is preferred; without one, the broadcast with event_tag
		// 100 is sent to request it for later runs, and this run falls back to the built-in
		// drawable.
		if (StringUtils2.isNotEmptyValue(shareBg)) {
			bg = ImageUtils.loadBitmap(shareBg);
		} else {
			Intent localIntent = new Intent(BroadcastActions.callServiceNoFince);
			localIntent.putExtra("event_tag", 100);
			ApplicationBase.instance.sendBroadcast(localIntent);
		}
		//2.2如果背景为空 则显示默认获取的内置图片
		if (bg == null) {
			bg = AndroidUtils.getBitmap(R.drawable.red_cash_share);
		}
		if (bg == null) {
			return "";
		}
		// The background is scaled to 750 by 1334, the space all the drawing coordinates below are
		// measured in.
		bg = ImageUtils.scaleToSize(new CompressOptions(750, 1334),bg);
		if (bg == null) {
			return "";
		}
		String title = shareEntity.getObj1();
		String content = shareEntity.getObj2();
		String localImagePath = "";

		//画二维码和用户名
		bg = ImageUtils.drawPosterWithLogo(activity, bg, headBitmap, 315, 188,
				qrCode, 150, 766, title, 284, 526, content, 384, 426);
		if (bg == null) {
			return "";
		}
		// The file name is the current time in milliseconds plus .jpg, so each poster gets its own
		// file in the image cache.
		localImagePath = FileManager.saveBitmapCompressed(FileManager.imageCacheDir+"/", System.currentTimeMillis()+".jpg", bg);
		if (! StringUtils2.isNotEmptyValue(localImagePath)) {//保存图片失败
			return "";
		}
		// Marking the entity with share type "1" and the local image path lets later shares treat
		// it as a local poster.
		shareEntity.setLocalimg(localImagePath);
		shareEntity.setShareType("1");
		// Routes as shareLocalImage does: 1 sends the image file, 2 and 3 send a webpage with the
		// image and url and differ only in the final flag, false for 2 and true for 3; any other
		// value saves the poster without sending it.
		if(shareType == 1) {//分享到qq

			ShareUtils.shareImageToQQ(activity, localImagePath);
		} else if(shareType == 2){//分享到微信
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localImagePath, bg, shareEntity.getUrl(), false);

		} else if(shareType == 3) {
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localImagePath, bg, shareEntity.getUrl(), true);

		}
		return localImagePath;
	}


	/**
	 * 分享的logo、二维码都存在本地，文字显示
	 */
	public static String createSmallSharePoster(Activity activity, int shareType, ShareEntity shareEntity, Bitmap headBitmap) {
		if (headBitmap == null) {
			return "";
		}
		//1.生成头像
		headBitmap = ImageUtils.tileBitmapSized(160, 160, headBitmap);
		if (headBitmap == null) {
			return "";
		}
		headBitmap = ImageUtils.roundCorners(headBitmap, 90.0F, true);
		if (headBitmap == null) {
			return "";
		}
		//1.新的二维码
		Bitmap qrCode = ImageKeyUtils.getBitmapByUrl(activity, shareEntity.getUrl(), 80);
		if (qrCode == null) {
			return "";
		}
		//2.1获取背景
		Bitmap bg = AndroidUtils.getBitmap(R.drawable.red_cash_share);
		if (bg == null) {
			return "";
		}
		bg = ImageUtils.scaleToSize(new CompressOptions(750, 1334),bg);
		if (bg == null) {
			return "";
		}
		String title = shareEntity.getObj1();
		String content = shareEntity.getObj2();
		String localImagePath = "";
		//画二维码和用户名
		bg = ImageUtils.drawPosterWithLogo(activity, bg, headBitmap, 296, 234,
				qrCode, 256, 800, title, 276, 670, content, 353, 497);
		if (bg == null) {
			return "";
		}
		localImagePath = FileManager.saveBitmapCompressed(FileManager.imageCacheDir+"/", System.currentTimeMillis()+".jpg", bg);
		if (! StringUtils2.isNotEmptyValue(localImagePath)) {//保存图片失败
			return "";
		}
		shareEntity.setLocalimg(localImagePath);
		shareEntity.setShareType("1");
		if(shareType == 1) {//分享到qq

			ShareUtils.shareImageToQQ(activity, localImagePath);
		} else if(shareType == 2){//分享到微信
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localImagePath, bg, shareEntity.getUrl(), false);

		} else if(shareType == 3) {
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localImagePath, bg, shareEntity.getUrl(), true);

		}
		return localImagePath;
	}

	public void shareEntityToWeixin(ShareEntity shareEntity) {
		if (shareEntity != null) {
			// A share type of "1" means a local poster, built here with shareType 2; any other
			// value sends the url as a webpage using the stored title, body and image url.
			if (! StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
				shareMyHeadPoster(2);
			} else {
				ShareUtils.shareWebpageToWechatFriend(this, shareEntity.getImgurl(), shareEntity.getUrl(),
						StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
						StringUtils2.isEmptyValue(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
						StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(),
						StringUtils2.isEmptyValue(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-陌生，我都被它惊呆了！" : shareEntity.getBody(), "",
						StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : shareEntity.getAppid());
			}
		}
		// Closes the sheet after any attempt, including when the entity is null.
		finish();
	}

	public void placeholderShare() {
	}
	/**
	 * 用链接的方式分享到QQ空间
	 */
	public void shareLink(ShareEntity shareEntity) {
		// A missing entity or an empty url sends nothing and leaves the sheet open.
		if (shareEntity != null && !StringUtils2.isEmptyValue(shareEntity.getUrl())) {
			ShareUtils.shareWebpageToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(),
					shareEntity.getTitle(), shareEntity.getBody());
		}
	}
	/**
	 * 分享到朋友圈，分享类型为1时生成本地海报
	 */
	public void shareEntityToQq(ShareEntity shareEntity) {
		if (shareEntity != null) {
			//本地海报
			if(!StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
				shareMyHeadPoster(3);
			} else {//远程海报和纯文字分享
				ShareUtils.shareWebpageByApi(this, shareEntity.getImgurl(), shareEntity.getUrl(), 
						StringUtils2.isEmptyValue(shareEntity.getTitle())?"如此之快你敢试吗？"
								:shareEntity.getTitle(), 
								StringUtils2.isEmptyValue(shareEntity.getTitle())?"如此之快你敢试吗？"
										:shareEntity.getTitle(), 
										StringUtils2.isEmptyValue(shareEntity.getBody())?""
												:shareEntity.getBody(),
												StringUtils2.isEmptyValue(shareEntity.getBody())?""
														:shareEntity.getBody(),
														"",
														StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid());
			}
		}

		finish();
	}

	/**
	 * Picks the template by whether userId is the logged-in user: with current id 42, userId "42"
	 * reads live_share_main, while "" or any other id reads live_share_user.
	 */
	public static ShareEntity loadShareEntity(String userId) {
		ShareEntity shareEntity = null;
		String shareStr = "";

		if(ApplicationBase.getUserInfo().getUserid().equals(userId)) {
			shareStr = PrefsStore.getString("live_share_main", "");
		} else {
			shareStr = PrefsStore.getString("live_share_user", "");
		}

		// An empty preference gives a null result, which prepareShareEntity passes on as a null
		// shareEntity.
		if(StringUtils2.isNotEmptyValue(shareStr)) {
			Gson gson = new Gson();
			shareEntity = gson.fromJson(shareStr, ShareEntity.class);
		}

        if(null != shareEntity) {
            // The appid is always replaced with the stored wx_share_key, whatever the stored JSON
            // contained.
            shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
        }

		return shareEntity;
	}

	private void shareQrCode() {
		if (shareEntity == null) {
			return;
		}
		// The entity's image url, url, left and top offsets and QR width are passed through, so
		// where the code sits on the image comes from the entity, not from this class.
		ShareUtils.loadAndShareImage(this, shareEntity.getImgurl(), shareEntity.getUrl(),
				shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
	}

	/**
	 * 分享到QQ，分享类型为1时生成本地海报
	 */
	public void shareEntityGeneric(ShareEntity shareEntity) {
		if (shareEntity != null) {
			//本地海报
			if(!StringUtils2.isEmptyValue(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
				shareMyHeadPoster(1);
			} else if (!StringUtils2.isEmptyValue(shareEntity.getUrl())) {//远程海报和纯文字分享
				ShareUtils.shareWebpageToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), 
						shareEntity.getTitle(), shareEntity.getBody());
			}
		}
	}


	/**
	 * Sends an already saved image without redrawing it; passing null as the bitmap leaves
	 * ShareUtils to work from the path alone.
	 */
	public static void shareLocalImage(Activity activity, int shareType, ShareEntity shareEntity, String localPath) {

		if(shareType == 1) {//分享到qq

			ShareUtils.shareImageToQQ(activity, localPath);
		} else if(shareType == 2){//分享到微信
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localPath, null, shareEntity.getUrl(), false);

		} else if(shareType == 3) {
			ShareUtils.shareWebpageWithImagePath(activity, StringUtils2.isEmptyValue(shareEntity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE: shareEntity.getAppid(),
					localPath, null, shareEntity.getUrl(), true);

		}

	}


	private void loadShareDialogText() {
		// The stored JSON holds the sheet texts under the key live; a missing preference gives "",
		// which JSONObject rejects, so the texts keep their layout defaults.
		String shareJson = PrefsStore.getString("share_dialog", "");
		JSONObject shareObject = null;
		try {
			shareObject = new JSONObject(shareJson);
			// Fields are set in order, so when reward_desc is missing, title and content are
			// already set before the exception.
			shareTitleView.setText(shareObject.getJSONObject("live").getString("title"));
			shareContentView.setText(shareObject.getJSONObject("live").getString("content"));
			rewardDesc = shareObject.getJSONObject("live").getString("reward_desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A reward text that is null, because parsing failed, or empty becomes "", and all five
		// count labels are then shown with that same text.
		rewardDesc = !StringUtils2.isEmptyValue(rewardDesc) ? rewardDesc : "";
		weixinFriendNumView.setText(rewardDesc);
		weixinFriendNumView.setVisibility(View.VISIBLE);
		qqZoneNumView.setText(rewardDesc);
		qqZoneNumView.setVisibility(View.VISIBLE);
		weixinNumView.setText(rewardDesc);
		weixinNumView.setVisibility(View.VISIBLE);
		qqNumView.setText(rewardDesc);
		qqNumView.setVisibility(View.VISIBLE);
		sinaNumView.setText(rewardDesc);
		sinaNumView.setVisibility(View.VISIBLE);
	}


	/**
	 * 准备分享出去的实体类
	 */
	private void prepareShareEntity() {
		// Origin 4 with a shareUrl from the intent uses that url and shareImgUrl as they are and
		// skips placeholder filling; otherwise it uses the anchor avatar and fills the template.
		if(fromType == 4) {
			shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());

			if (shareEntity != null) {
				// {anchor_name} becomes the anchor's nickname, or the app name when no userInfo
				// was passed.
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
				if (StringUtils2.isNotEmptyValue(shareUrl)) {
					shareEntity.setImgurl(shareImgUrl);
					shareEntity.setUrl(shareUrl);
				} else {
					shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
					// Placeholders are filled one by one: with current user 7, anchor 9 and room
					// 12, a template ending u={from_userid}&a={anchor_userid}&r={roomid} becomes
					// u=7&a=9&r=12, and a missing userInfo gives empty values.
					shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
					shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo == null ? "" : StringUtil.nullToEmpty(userInfo.getUserid())));
					shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? StringUtil.nullToEmpty(userInfo.getRoomid()) : ""));
				}
			}
		} else if(fromType == 1) {
			shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());
			// Origins 1 and 2 also fill the sheet's title, content and reward labels from the
			// stored dialog JSON.
			loadShareDialogText();
			if(shareEntity != null) {
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
				shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
				shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
				shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo == null ? "" : StringUtil.nullToEmpty(userInfo.getUserid())));
				shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? StringUtil.nullToEmpty(userInfo.getRoomid()) : ""));
			}
		} else if(fromType == 2) {

			shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());
			loadShareDialogText();
			if(shareEntity != null) {
				// The appid is set again from wx_share_key, the same value loadShareEntity already
				// set.
				shareEntity.setAppid(PrefsStore.getString("wx_share_key", ""));
				shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
				shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
				shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid()));
				shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo == null ? "" : StringUtil.nullToEmpty(userInfo.getUserid())));
				shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? StringUtil.nullToEmpty(userInfo.getRoomid()) : ""));
			}
		} else if(fromType == 3) {//判定为红包分享
			setupPacketShare();
		}
	}
}
