/*
 * Acts as the app-wide background coordinator. It sets up the session at startup and registers one
 * receiver that reacts to in-app broadcasts about foreground and background changes, login,
 * network changes, location, upgrades, chat-background uploads and blog ("dynamic") publishing.
 * Most network work runs through TaskRunner jobs, and taskCallback picks the branch from the
 * integer in the job's TaskMessage; results that must touch the UI go through recommendHandler or
 * publishHandler. Blog publishing is a loop: loopBlogList selects the blog, uploadNextFile and
 * uploadFile send its files one at a time through AliOssHelper, publishDynamic posts the blog, and
 * onSuccess3 clears the local rows. The publishing steps share taskList, currentBlog,
 * publishingMap and networkOk, and the static flags on IICallService are shared with other
 * classes. Both init and register set appContext, and one of them must run before any method that
 * reads it.
 */
package com.obdario.model.receiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.tools.NetworkHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.service.CrashReporter;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.account.data.LoginManager;
import com.obdario.ad.entity.AdInfo;
import com.obdario.advert.service.AdService;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.base.config.BlogConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.util.FileDownloader;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.UploadChatBgTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.asynctask.BBSRoomVisitorsTask;
import com.obdario.common.asynctask.RealmNameTask;
import com.obdario.common.asynctask.RtpListUpdateTask;
import com.obdario.common.config.AdRepositoryConfig;
import com.obdario.common.constants.AppConstants;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.manager.UpgradeManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.push.PushSettingManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ModelFileDownloader;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.TabRedPointHelper;
import com.obdario.common.util.DownloadListener;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.reciver.ReceiverBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTools;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.parser.JsonParser;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.dynamic.task.BlogPublishTask;
import com.obdario.family.asynctask.FamilyQueryTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.group.manager.GroupRoomManager;
import com.obdario.chatroom.request.FetchRoomInfoTask;
import com.obdario.init.loader.StartupLoader;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.me.asynctask.UploadAudioTask;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.model.service.IICallService;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.asynctask.FollowUserTask;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.dialog.RecommendDialogManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Singleton that is also the ResultListener2 and AscTaskCallback for the tasks it starts itself,
 * such as the follow, family, visitor-count and blog-publish tasks.
 */
public class IICallReceiver implements ResultListener2, AscTaskCallback {
	/**
	 * Value of Message.what that recommendHandler handles as "show recommended users"; the
	 * recommend branch of taskCallback sends it.
	 */
	public static final int RECOMMEND_PAGE_TYPE = 2;
	public static int pendingTaskCount = 0;

	/**
	 * Used as the log tag and also as the RxBus2 key that observeEvents subscribes to, so events
	 * for this receiver must be posted under this exact string.
	 */
	public static final String LOG_TAG = "IICallService";

	/**
	 * Upgrade-download dialog driven by publishHandler. It must already exist before messages
	 * 2022, 2023 or 2024 arrive, because those cases call it without a null check.
	 */
	CustomizeDialogs dialog = null;
	/**
	 * Assigned on each showForegroundAd call, and findValidAd uses it to delete expired ads.
	 */
	private AdService adService;
	/**
	 * Upper bound on stored room messages that clearRoomMessages trims to once a day.
	 */
	public static final int MAX_ROOM_MESSAGE_COUNT = 500;
	/**
	 * Running count of Me-page items showing a red point. updateRedPoints resets it, the set*Point
	 * and updateVisitorPoint helpers raise it, and doAfterAscTask passes it to the Me tab badge.
	 */
	private int newPointCount;

	private Observable<EventMsg> eventObservable;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance. The held Context is the Application passed to init or register.
	 */
	@SuppressLint("StaticFieldLeak")
	private static volatile IICallReceiver instance = null;

	/**
	 * 创建单例
	 */
	public static IICallReceiver getInstance() {
		// The first check skips the lock on every call after creation; the second check inside the
		// lock stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (IICallReceiver.class) {
				if (instance == null) {
					instance = new IICallReceiver();
				}
			}
		}
		return instance;
	}

	/**
	 * Private so getInstance is the only way to get the receiver. Field initializers run here, so
	 * both Handlers bind to the Looper of the thread that first calls getInstance.
	 */
	private IICallReceiver() {}

	/**
	 * Startup sequence. It restores the logged-in user, fetches the realm names if either base URL
	 * is missing, loads the remote user data, trims room messages, checks for an upgrade,
	 * refreshes the RTP list when its switch allows, and starts analytics.
	 */
	public void init(Application appContext) {
		this.appContext = appContext;
		// Marks the service as running in a static flag that other code reads; it is set before
		// any of the startup work below.
		IICallService.isServiceRunning = true;
		initLoginUser();
		String baseUrl = PrefsStore.getString("baseUrl", "");
		String reserveUrl = PrefsStore.getString("reserve_baseUrl", "");
		if (StringUtils2.isEmpty(baseUrl)
				|| StringUtils2.isEmpty(reserveUrl)) {
			// Runs when either stored URL is empty. With baseUrl set but reserve_baseUrl empty,
			// the task still runs.
			new RealmNameTask().executeTask();
		}
		loadUserData();
		clearRoomMessages();
		checkUpgrade();
		// The switch defaults to "1", so the RTP list refresh runs unless a stored value other
		// than "1" turns it off.
		if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_RTP_SERV_SWITCH", "1"))) {
			new RtpListUpdateTask().executeTask();
		}
		AnalyticsTracker.getInstance().start();
	}

	/**
	 * Registers a new AppServerReceiver and a new RxBus subscription on every call, so calling
	 * this more than once would handle each broadcast and event more than once.
	 */
	public void register(Application appContext) {
		this.appContext = appContext;
		registerAppReceiver();
		observeEvents();
	}

	private void observeEvents() {
		eventObservable = RxBus2.getInstance().observe(LOG_TAG);
		// The subscription is never disposed, so it stays for the life of the process.
		eventObservable.subscribe(eventMsg -> {
			switch (eventMsg.getType()) {
				// Event type 1 reloads the user settings through the same path as the
				// refreshSetConfig broadcast.
				case 1:
					refreshUserSet();
					break;
				// Event type 2 starts a family query with the arguments 0 and 20, and passes this
				// receiver as the listener.
				case 2:
					FamilyQueryTask familyQueryTask = new FamilyQueryTask(this);
					familyQueryTask.executeTask(0, 20);
					break;
			}
		});
	}

	/**
	 * 定时清理房间消息
	 */
	private void clearRoomMessages() {
		// Throttled by a stored timestamp. On first run the stored value is read as the starting
		// point, and anything more than 86,400,000 ms (one day) old triggers a trim.
		long ts = PreferenceStore.getInstance().getLong("key_room_message_timestamp");
		long now = System.currentTimeMillis();
		if (now - ts > 1000 * 60 * 60 * 24) {
			// The timestamp is updated before the user check, so if no user is logged in, that
			// day's trim is skipped rather than retried on the next call.
			PreferenceStore.getInstance().putLong("key_room_message_timestamp", now);
			String userId = PreferenceStore.getInstance().getString("common_key_login_user_id", "");
			if(!StringUtils2.isEmpty(userId)) {
				// 清理消息
				List<RoomMessageEntity> danmuList = RoomMessageDao.getInstance().queryAll();
				if (ObjectChecks.isNotEmpty(danmuList) && danmuList.size() > MAX_ROOM_MESSAGE_COUNT) {
					// Deletes the first size minus 500 entries in the order deleteRange uses. For
					// example, 620 stored entries give deleteRange(0, 120), leaving 500.
					RoomMessageDao.getInstance().deleteRange(0, danmuList.size() - MAX_ROOM_MESSAGE_COUNT);
				}
			}
		}
	}

	/**
	 * 启动升级检测
	 */
	private void checkUpgrade() {
		// Starts the upgrade flow only for the update values 1 and 2; any other value does
		// nothing.
		if (Upgrade.update == 1 || Upgrade.update == 2) {
			// 检测到升级
			BroadcastSender.startUpgrade();
		}
	}

	/**
	 * 开启百度定位
	 */
	private void startLocationIfAllowed() {
		// Location starts only when the device's location setting is on and the user has accepted
		// the agreement dialog, which is recorded in agreement_dialog_show.
		if (!CommonUtils.isLocationEnabled()) {
			return;
		}
		if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
			startLocation();
		}
	}
	/**
	 * 清除通知
	 */
	private void cancelNotifications() {
		try {
			// Any exception from the notification manager is swallowed, so failing to clear
			// notifications never breaks the foreground handling that calls this.
			NotificationManager manager = NotificationUtil.getManager(this.appContext);
			manager.cancelAll();
		} catch (Exception e) {

		}
	}

	/**
	 * 下载轮询插件的气泡图
	 */
	private void downloadPacketsPic() {
		// Reached through requestPacketsPic and the taskCallback branch for code 5. It downloads a
		// bitmap synchronously, so it must not run on the main thread.
		String url = PrefsStore.getString("packets_pic_url","");

		if (StringUtils2.isNotEmpty(url)) {
			FileDownloader fileDownloader = new FileDownloader();
			fileDownloader.setUrl(url.trim());
			// A null or recycled bitmap means the download failed; in that case nothing is stored
			// and the previous local copy stays recorded.
			Bitmap bitmap = fileDownloader.getBitmap();
			// 检测bitmap有效性
			if (bitmap != null && !bitmap.isRecycled()) {
				// The local file name comes from FileManager.getFileName(url) under imageDir, so
				// the same URL always maps to the same file.
				String imageLocalFilePath = FileManager.imageDir + "/";
				FileManager fManager = FileManager.getInstance();
				String imageLocalFileName = fManager.getFileName(url);
				imageLocalFileName = imageLocalFilePath + imageLocalFileName;
				// 存储到本地
				if(FileUtils.saveBitmap(bitmap, imageLocalFileName, 0)) {
					// 成功 下载成功
					PrefsStore.putStrings("packets_pic_down", url, "packets_pic_down_local", imageLocalFileName);
				}
				// The bitmap is recycled whether or not the save succeeded, because it is only
				// needed to write the file.
				try {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				} catch (Exception e){
					AppLogs.logError(e);
				}
			}
		}
	}

	/**
	 * 下载360美颜模型文件
	 */
	private void downloadBeautyModel() {
		// Works only when LiveListFragment has published a beauty config with a file URL. The
		// download runs on its own named thread.
		BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
		if(beautyConfig != null && StringUtils2.isNotEmpty(beautyConfig.getFile_url())){
			new Thread("getC360ModelFile") {
				@Override
				public void run() {
					// The target path joins the URL hash with the expiry value, so a config with a
					// new expiry downloads to a new file instead of reusing the old one.
					String targetLocalPath = FileManager.cacheDir + "/" + FileManager.getInstance().getUrlHash(LiveListFragment.beautyConfig.getFile_url())+"_"+LiveListFragment.beautyConfig.getFile_expired();
					// 下载资源文件,再存入缓存
					ModelFileDownloader fileDownloader = new ModelFileDownloader(LiveListFragment.beautyConfig.getFile_url(), downloadCallback, false);
					fileDownloader.setSavePath(targetLocalPath);
					fileDownloader.start();
				}
			}.start();
		}
	}

	/**
	 * Remote user data is requested only when a token is stored; without one, neither the user
	 * info nor the system user is loaded.
	 */
	private void loadUserData() {
		if( !TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))  ) {
			requestUserInfo();
			initSystemUser();
		}
	}

	private void loadOfflineMessage() {
		// Runs only while the user is in a group room that has an id, and at most once every 5000
		// ms based on IICallService.lastOfflineMsgTime.
		if (! GroupRoomManager.getInstance().isInRoom(false)){
			return;
		}
		String messageroomid = GroupRoomManager.getInstance().getRoomId();
		if (StringUtil.isEmpty(messageroomid)) {
			return;
		}
		// 间隔小于5s，不再拉取离线消息
		if (System.currentTimeMillis() - IICallService.lastOfflineMsgTime < 5000) {
			return;
		}
		// Message id "0" and type "1" are the query values this offline pull sends to
		// FetchRoomInfoTask.
		String messageid = "0";
		String type = "1";

		// The last pull time is set only after a successful parse. The loading flag is cleared
		// whenever the request finishes, whether it succeeded or not.
		IICallService.isLoadingOfflineMsg = true;

		// The anonymous listener captures messageroomid, so the result is stored against the room
		// that was current when the request started.
		FetchRoomInfoTask asyncTask = new FetchRoomInfoTask(new ResultListener2() {
			@Override
			public void onStart2(int statusCode, Map<String, Object> result) {
			}
			@Override
			public void onSuccess3(int statusCode, Map<String, Object> result) {
				try {
					String content = (String) result.get("resultStr");
					// An empty response returns early, but the finally block still clears
					// isLoadingOfflineMsg.
					if (StringUtil.isEmpty(content)) {
						return;
					}
					JSONObject json = new JSONObject(content);
					JSONArray messages = json.getJSONArray("messages");
					// Only the first parsed message is stored, and it is marked with state 3.
					List<ChatMessage> list = ChatModuleManager.getInstance().parseMessages(messages, 0);
					if (ObjectUtils.isNotEmpty(list)) {
						ChatMessage message = list.get(0);
						message.setRoomID(messageroomid);
						message.setState(3);
						// A broadcast to refresh the chat list is sent only when
						// saveOfflineMessage reports unread messages.
						boolean haveUnreadMsg = ChatModuleManager.getInstance().saveOfflineMessage(message);
						if (haveUnreadMsg) {
							ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
						}
					}
					// Reaching this line means the parse succeeded, so the throttle timestamp is
					// stamped here and not on failure. The finally block clears the flag again
					// either way.
					IICallService.isLoadingOfflineMsg = false;
					IICallService.lastOfflineMsgTime = System.currentTimeMillis();
				} catch (Exception e) {
				} finally {
					IICallService.isLoadingOfflineMsg = false;
				}
			}

			@Override
			public void onError3(int statusCode, Map<String, Object> result) {
				IICallService.isLoadingOfflineMsg = false;
			}

			@Override
			public void onProgress(int statusCode, Map<String, Object> result) {
			}
		});
		asyncTask.executeTask("0", messageroomid, messageid, type);
	}

	/**
	 * Needs a loaded user and a chat room. It is throttled to once every 5000 ms through
	 * IICallService.lastLoadingHistoryMsgTime and sends type "5" with message id "0".
	 */
	private void loadHistoryMessage() {
		if (ApplicationBase.userInfo == null) return;
		if (!ChatModuleManager.getInstance().hasRoom()) return;

		String messageroomid = ChatModuleManager.getInstance().getRoomInfo().getMessageroomid();
		String messageid = "0";
		String type = "5";

		// 间隔小于5s，不再拉取历史消息
		if (System.currentTimeMillis() - IICallService.lastLoadingHistoryMsgTime < 5000) {
			return;
		}
		Logger2.logModule(LOG_TAG, "SIP登录", "lastLoadingHistoryMsgTime:" + IICallService.lastLoadingHistoryMsgTime);
		// Set before the request so the callers that check isLoadingRoomHistory do not start a
		// second pull while this one is running.
		IICallService.isLoadingRoomHistory = true;

		FetchRoomInfoTask asyncTask = new FetchRoomInfoTask(new ResultListener2() {
			@Override
			public void onStart2(int statusCode, Map<String, Object> result) {
			}
			@Override
			public void onSuccess3(int statusCode, Map<String, Object> result) {
				try {
					String content = (String) result.get("resultStr");
					if (StringUtil.isEmpty(content)) {
						return;
					}
					JSONObject json = new JSONObject(content);
					JSONArray messages = json.getJSONArray("messages");
					List<ChatMessage> list = ChatModuleManager.getInstance().parseMessages(messages, 0);
					if (ObjectUtils.isNotEmpty(list)) {
						// Walks the parsed list from the end and stores only the first usable
						// message, marked with state 5, then stops. For a list [a, b, c] where c
						// has comm type 8, b is stored.
						for (int i = list.size() - 1; i >= 0; i--) {
							ChatMessage message = list.get(i);
							if (message == null) {
								continue;
							}
							if (message.getCommType() == 8) {
								continue;
							}
							message.setRoomID(messageroomid);
							message.setState(5);
							ChatModuleManager.getInstance().saveHistoryMessage(message);
							Intent broadIntent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
							ApplicationBase.instance.sendBroadcast(broadIntent);
							ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
							// The break means at most one message is saved and at most one pair of
							// refresh broadcasts is sent per pull.
							break;
						}
					}
					// The timestamp is set only after a successful parse, so a failed response can
					// be retried at once; the finally block always clears the loading flag.
					IICallService.isLoadingRoomHistory = false;
					IICallService.lastLoadingHistoryMsgTime = System.currentTimeMillis();
				} catch (Exception e) {
					AppLogs.logError(e);
				} finally {
					IICallService.isLoadingRoomHistory = false;
				}
			}

			@Override
			public void onError3(int statusCode, Map<String, Object> result) {
				IICallService.isLoadingRoomHistory = false;
			}

			@Override
			public void onProgress(int statusCode, Map<String, Object> result) {
			}
		});
		asyncTask.executeTask("0", messageroomid, messageid, type);
	}

	/**
	 * Restores the login state from the local stores when a user id is saved. It loads the login
	 * info and then the cached UserInfo for that id, and finally reloads the startup data on a
	 * background thread.
	 */
	private void initLoginUser() {
		if( ! SharePreferenceHelp.getInstance(appContext).getStringValue("userid").equals("")) {
			ApplicationBase.userLoginInfo = new LoginManager().getLoginInfo();
			if(ApplicationBase.userLoginInfo != null) {
				// Skipped when no login info is stored, which leaves ApplicationBase.userInfo
				// unchanged.
				ApplicationBase.userInfo = new FriendDataManager().getUserInfo(ApplicationBase.getUserLoginInfo().getUserid());
			}
			switchUser();
		}
	}

	/**
	 * One-shot listener. Each fix is stored and reported, and then the client is stopped, so
	 * another fix needs a new startLocation call.
	 */
	private class BaiduLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			double latitude = bdLocation.getLatitude();
			double longitude = bdLocation.getLongitude();
			String city = bdLocation.getCity();
			Logger2.logModule(LOG_TAG, "百度定位", "定位成功 onReceiveLocation==latitude==" + latitude + "==longitude==" + longitude + ",city:" + city);
			// The coordinates are stored before the failure check, so even a failed fix overwrites
			// the stored location.
			ApplicationBase.saveLocation(Double.valueOf(latitude), Double.valueOf(longitude), city);
			boolean isReceiveLocError = false;
			// A latitude whose text form is 4.9E-324 (the string form of Double.MIN_VALUE) is
			// treated as a failed fix.
			if("4.9E-324".equals(String.valueOf(latitude)) || "4.9E-324".equals(String.valueOf(latitude))){
				isReceiveLocError = true;
			}
			// Uploads the stored location rather than the raw fix, and the boolean passed says
			// whether the fix succeeded.
			uploadLastLocation(!isReceiveLocError);
			stopLocation();

			if (isReceiveLocError) {
				Logger2.logModule(LOG_TAG, "百度定位",  "获取定位失败 : " + bdLocation.getLocType());
				// 定位失败且未授予精确定位权限时，通知申请权限
				if (bdLocation.getLocType() == 62 && appContext != null
						&& ! PermissionUtils.hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)
						&& !ActivityLifecycleManager.getInstance().isForeground()
						&& "1".equals(PreferenceStore.getInstance().getString("common_KEY_FINE_LOC_PERMISSION","1"))) {
					// The fine-location request event is sent only for location type 62, with an
					// app context, without the fine permission, while the app is in the
					// background, when the remote switch (default "1") allows it and when
					// CommonUtils says a request may be made.
					if (CommonUtils.canRequestFineLocation()){
						EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0181", "2"));
					}
				}
			}
		}
	}

	/**
	 * 刷新访客新增数
	 */
	private void checkVisitorCount() {
		// Requires a token. After the first check (LAST_CHECK_TIME not 0), it also requires a live
		// MeActivity, so later refreshes happen only while the Me page exists.
		if( ! TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
			if (AppConstants.LAST_CHECK_TIME != 0) {
				BaseFragmentActivity activity = MeActivity.instance;
				if (activity == null || activity.isPageDestroyed()) {
					return;
				}
			}
			// Throttle: if the time since LAST_UPDATE_TIME is no more than the configured
			// interval, nothing is requested.
			if (System.currentTimeMillis() - AppConstants.LAST_UPDATE_TIME <= CommonUtils.getVisitorRefreshInterval()) {
				//上次更新时间间隔不足，不更新
				return;
			}
			//更新时间
			AppConstants.LAST_UPDATE_TIME = System.currentTimeMillis();
			// LAST_UPDATE_TIME is stamped before the request starts, so calls within the interval
			// are skipped even while this request is still in flight. The result arrives in
			// doAfterAscTask.
			new VisitorNewCountTask(this).executeTask();
		}
	}

	/**
	 * Asks the server for the gold-coin and points fields and stores them in two separate
	 * preference stores.
	 */
	private void refreshCoin() {

		JsonResultTask asyncTask = new JsonResultTask(new ResultListener2() {

			@SuppressWarnings( "unchecked" )
			@Override
			public void onSuccess3(int statusCode, Map<String, Object> result) {
				// Only status 1 is handled; every other status, and all error callbacks, leave the
				// stored values unchanged.
				if(statusCode == 1) {
					JSONObject content = (JSONObject) result.get("result");
					if (content != null) {
						try {
							// A key missing from the response keeps the field's previous value,
							// which is written again below. Before the first success, that value
							// is null.
							if(content.has("goldcoin")) {
								goldCoin = content.getString("goldcoin");
							}
							if(content.has("jifen")) {
								integral = content.getString("jifen");
							}
							PrefsStore.putString("goldcoin", goldCoin);
							ApplicationBase.defaultPreferences.edit().putString("jifen", integral).commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onStart2(int statusCode, Map<String, Object> result) {
			}

			@Override
			public void onError3(int statusCode, Map<String, Object> result) {
			}

			@Override
			public void onProgress(int statusCode, Map<String, Object> result) {
			}
		}, 1);
		// The argument is the comma-separated list of fields to fetch, and the 1 passed to the
		// constructor matches the status this listener accepts.
		asyncTask.executeTask("goldcoin,jifen");
	}

	/**
	 * Opens the foreground ad screen when a local ad for position "1" from source "1000000000" is
	 * still valid. findValidAd also deletes expired ads as a side effect.
	 */
	private void showForegroundAd() {
		adService = new AdService(AdRepositoryConfig.getInstance().getSource("1000000000"),ApplicationBase.instance);
		List<AdInfo> adInfos = adService.queryAds("1");
		if(adInfos != null && adInfos.size() > 0){
			AdInfo info = findValidAd(adInfos);
			if(info != null){
				Intent i = new Intent(appContext, AppStartPager.class);
				i.putExtra("showFront", 1);
				// FLAG_ACTIVITY_NEW_TASK is required because appContext is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(i);
			}
		}
	}
	private void checkMeTopRedDot() {
		PreferenceStore.getInstance().getBoolean("common_key_me_top_reddot__" + UserSession.getInstance().getUserId(), false);
	}
	/**
	 * Opens the upload-task and blog databases for the currently stored user id, so every publish
	 * step sees the rows of the user who is logged in now.
	 */
	private void initDao() {
		taskDao = TaskUploadDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		blogDao = TaskBlogDb.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
	}

	/**
	 * Creates the location client once and reuses it. On Android 6.0 and later it starts only with
	 * coarse-location permission; without it, the stored location is uploaded and flagged as not
	 * from a fresh fix.
	 */
	private void initLocation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if  (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				if (locationClient == null) {
					locationClient = new LocationClient(appContext);
					locationClient.registerLocationListener(locationListener);
				}
				// The options are reapplied before every start, even when the client already
				// exists.
				setLocationOption();
				startLocation();
			} else {
				uploadLastLocation(false);
			}
		} else {
			if (locationClient == null) {
				locationClient = new LocationClient(appContext);
				locationClient.registerLocationListener(locationListener);
			}
			setLocationOption();
			startLocation();
		}
	}

	/**
	 * 注册消息接收，接收系统广播action filter
	 */
	private void registerAppReceiver() {
		// Each call registers a new receiver instance. RECEIVER_NOT_EXPORTED limits it to
		// broadcasts sent from within this app.
		AppServerReceiver appServerReceiver = new AppServerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.enterForeground);
		filter.addAction(BroadcastActions.startBackgroundOff);
		filter.addAction(BroadcastActions.checkUploadLocation);
		filter.addAction(BroadcastActions.makeCall);
		filter.addAction(BroadcastActions.refreshSetConfig);
		filter.addAction(BroadcastActions.loginWebSuccess);
		filter.addAction(BroadcastActions.loginWeb);
		filter.addAction(BroadcastActions.netChange);
		filter.addAction(BroadcastActions.callServiceNoFince);
		filter.addAction(BroadcastActions.getNewCommend);
		filter.addAction(BroadcastActions.baiduLocationStart);
		filter.addAction(BroadcastActions.liveBeautyKeyUpdate);
		filter.addAction(BroadcastActions.parseTagFocusUser);
		filter.addAction(BroadcastActions.loginSipState);
		filter.addAction(BroadcastActions.refreshCoin);
		filter.addAction(BroadcastActions.apkDownloadClick);
		filter.addAction(BroadcastActions.uploadChatBgImage);
		filter.addAction(BroadcastActions.refreshLastGroupMessage);
		appContext.registerReceiver(appServerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	

	/**
	 * 获取推荐信息
	 */
	public void requestRecommend() {
		// Every TaskRunner job below follows the same pattern: the integer in the TaskMessage
		// chooses the taskCallback branch that does the work.
		TaskRunner asyncTaskCall = new TaskRunner();
		// Code 4 is the taskCallback branch that fetches recommendations and passes them to
		// recommendHandler.
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(4)));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}
	
	/**
	 * 处理推送公告
	 */
	private void handleNotice(String noticeid) {
		// Code 6 carries the notice id as the second argument; taskCallback reports it when it is
		// not empty.
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(6), noticeid));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}

	/**
	 * 给推荐的人打招呼
	 */
	private void postGreetRecommend(RecommendList recommendList) {
		// Code 7 carries the RecommendList; taskCallback sends the greeting to each user in it.
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(7), recommendList));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}

	/**
	 * 初始化系统用户数据
	 */
	public void initSystemUser() {
		// Code 2 loads the fixed system account and its friend record.
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(2)));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}

	/**
	 * 刷新用户配置信息
	 */
	public void refreshUserSet() {
		// Uses userSetCallback instead of taskCallback, and an empty TaskMessage, because that
		// callback does not branch on a code.
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setListener(userSetCallback);
		asyncTaskCall.setMessage(new TaskMessage());
		asyncTaskCall.execute();
	}
	/**
	 * 获取用户信息
	 */
	public void requestUserInfo() {
		// Code 1 is the taskCallback branch that loads the user, updates the menu icons and the
		// avatar, and starts the history and offline message pulls.
		if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
			TaskRunner asyncTaskCall = new TaskRunner();
			asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(1)));
			asyncTaskCall.setListener(taskCallback);
			asyncTaskCall.execute();
		}
	}

	/**
	 *  baidu sdk 定位开始，结束，回调
	 */
	public LocationClient locationClient = null;
	/**
	 * One shared listener instance; initLocation and startLocation register it on the lazily
	 * created client.
	 */
	public IICallReceiver.BaiduLocationListener locationListener = new IICallReceiver.BaiduLocationListener();
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;// 定位模式
	/**
	 * Results are requested in the bd09ll coordinate system, and these coordinates are what gets
	 * stored and uploaded.
	 */
	private String coordType = "bd09ll";// 返回的定位结果坐标系

	/**
	 * Builds high-accuracy options with address and device direction. The options are applied only
	 * when the client exists, so calling this before initLocation has no effect.
	 */
	private void setLocationOption() {
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setLocationMode(locationMode);
		// 设置返回的定位结果坐标系
		locationOption.setCoorType(coordType);
		// 设置服务器是否返回地址信息
		locationOption.setIsNeedAddress(true);
		// 设置是否使用设备方向结果
		locationOption.setNeedDeviceDirect(true);

		if(locationClient!=null) {
			locationClient.setLocOption(locationOption);
		}
	}

	/**
	 * If the client was never created, it re-runs initLocation, unless coarse permission is
	 * missing on Android 6.0 or later, in which case only the stored location is uploaded.
	 */
	private void startLocation() {
		Logger2.logModule(LOG_TAG, "百度定位",  "startLocation");
		if(locationClient != null){
			locationClient.start();
		}else{
			Logger2.logModule(LOG_TAG, "百度定位",  "mLocationClient NULL");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				if( ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
					Logger2.log(LOG_TAG, "用户不同意定位权限");
					uploadLastLocation(false);
					return;
				}
			}
			// Permission is granted but the client is null here, so this case is reported before
			// retrying the initialization.
			CrashReporter.reportLog("百度定位", "用户同意定位权限,百度定位初始化异常  mLocationClient null,重新再初始化一次");
			Logger2.log(LOG_TAG, "用户同意定位权限，重新初始化一次");
			initLocation();
		}

	}

	private void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * Last known gold-coin and points values, kept between refreshCoin calls.
	 */
	private String goldCoin;
	private String integral;

	/**
	 * Shared completion handler for the TaskRunner jobs. It branches on the Integer in getArg1
	 * (codes 1 to 7) and runs that branch's network and storage work.
	 */
	public CompletionListener taskCallback = new CompletionListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(TaskMessage result) {
			if ((Integer) result.getArg1() == 1) {// 获取用戶信息
					// Code 1 needs login info; without it, no user is loaded and no message pulls
					// start.
					if (ApplicationBase.getUserLoginInfo() == null) {
						return;
					}
					TaskMessage taskResult = UserLoginHelper.loadUserInfo(ApplicationBase.getUserLoginInfo().getUserid());
					// loadUserInfo returns a success Boolean in arg1 and the UserInfo in arg2; the
					// steps below run only on success.
					if ((Boolean) taskResult.getArg1()) {
						UserInfo user = ((UserInfo) taskResult.getArg2());
						ApplicationBase.userInfo = user;
						Logger2.log(LOG_TAG, "获取用户成功:" + user.getUserid());
						// The user id is copied into UserSession before the friend cache and the
						// menu icons are updated, because later per-user preference keys read it
						// from there.
						UserSession.getInstance().setUserId(user.getUserid());
						// 刷新本地好友数据
						new FriendDataManager().saveUserInfo(user);

						// Marks the user as logged in, then refreshes the cached menu JSON and the
						// local avatar copy.
						IICallService.isLoggedIn = true;
						updateMenuIcons(user);
						downloadAvatar(user != null ? user.getAvatar() : "");
						Logger2.log(LOG_TAG, "登录成功之后，isLoadingHistoryMsg：" + IICallService.isLoadingRoomHistory);
						// Each pull starts only if one is not already running. The pulls also have
						// their own 5-second throttles.
						if (!IICallService.isLoadingRoomHistory) {
							loadHistoryMessage();
						}

						if (!IICallService.isLoadingOfflineMsg) {
							loadOfflineMessage();
						}
					}
			} else if ((Integer) result.getArg1() == 2) {
				// Code 2: loads the user info and the friend record for the fixed id and fixed
				// values given here.
				UserLoginHelper.loadUserInfo("8000");
				new FriendDataManager().initFriend("8000", "1", "2020-01-01 00:00:00", "2020-01-01 00:00:00");
			} else if ((Integer) result.getArg1() == 3) {
				// Code 3 logs in again with the stored country, user name and password; nothing
				// happens when no login info is stored.
				LoginManager loginBiz = new LoginManager();
				UserLoginInfo info  = loginBiz.getLoginInfo();
				if (info!=null){
					loginBiz.login(info.getUserCountry(), info.getLoginUserName(),
							info.getUserPassword(), false, "");
				}
			}else if((Integer) result.getArg1() == 4) {
				RecommendList recommendList = null;
				HttpClient.ApiResponse response = ApiRequests.requestRecommend("cmd");
				// Parses the body only for HTTP 200 with a non-empty body. The raw JSON is cached
				// under RecommendListInfo even when the list turns out to be empty.
				if (response.statusCode == 200 && !StringUtils2.isEmpty(response.body)){
					String recommendListInfo = response.body;
					if (!StringUtils2.isEmpty(recommendListInfo)) {
						recommendList = new JsonParser().parseRecommendList(recommendListInfo);
						PrefsStore.putString("RecommendListInfo", recommendListInfo);
					}
					if (recommendList != null && recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
						// A non-empty list goes to recommendHandler as RECOMMEND_PAGE_TYPE, so the
						// dialog and the activity start run on that handler's Looper.
						Message handlerMessage = Message.obtain();
						handlerMessage.what = RECOMMEND_PAGE_TYPE;
						handlerMessage.obj = recommendList;
						recommendHandler.sendMessage(handlerMessage);
					}
				}
			}  else if((Integer) result.getArg1() == 5) {
				// Code 5: downloads the bubble image in this branch.
				downloadPacketsPic();
			}  else if((Integer) result.getArg1() == 6) {
				String noticeid = (String) result.getArg2();
				if(StringUtils2.isNotEmpty(noticeid)) {
					ApiRequests.reportNotice(noticeid);
				}
			}  else if((Integer) result.getArg1() == 7) {
				RecommendList recommendList = (RecommendList)result.getArg2();
				AppLogs.info("====给推荐的人打招呼=recommendList=====" + recommendList);
				if(recommendList != null) {
					greetRecommendUsers(recommendList);
				}
			}

		}
	};

	/**
	 * Sends one greeting chat message to each recommended user and stores it locally. The
	 * logged-in user must be loaded, because the DAOs are opened with that user's id before the
	 * loop.
	 */
	public void greetRecommendUsers(RecommendList recommendList) {
		ArrayList<RecommendEntity> entities = recommendList.getRecommendEntities();
		if (entities != null && entities.size() > 0){
			ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
			RecentMessageDao messageDba = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
			String msg = recommendList.getCustom_msg();
			// A blank custom message falls back to the default greeting text.
			if (StringUtils2.isBlank(msg)) msg = "你好，可以聊聊吗?";
			for (int i=0;i<entities.size();i++){
				RecommendEntity entity = entities.get(i);
				if (entity != null){
					String userid = entity.getUserid();
					String name = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
					if (!StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid()) ){
						// The message id is the sender id followed by the current time in
						// milliseconds.
						String id = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
						if (!StringUtils2.isEmpty(msg)) {
							// Builds the message with type 7 and direction "send", wraps it as a
							// LongText body and sends it before storing it.
							ChatMessage message = ChatMessageManager.createMessage(ApplicationBase.getUserInfo().getUserid(),userid, name,
									id, msg, 7, "", 0L, 0, "send");
							String chatMessageBodyContentWithFormalProtocol = ChatMessageManager.buildBody(message, "LongText", "0");
							ChatMessageManager.sendBody("LongText", chatMessageBodyContentWithFormalProtocol, userid);

							// Saves the message in the chat history and as the recent-conversation
							// entry, so the greeting appears in the chat list.
							if (chatMessageDao != null) {
								chatMessageDao.insert(message);
							}
							if (messageDba != null) {
								messageDba.save(CommonUtils.toRecentMessage(message, false));
							}
						}
					}
				}
			}
		}
	}

	/**************************************动态相关****************************************/
	TaskUploadDb taskDao = null;
	/**
	 * Task and blog DAOs for the current user, reopened by initDao before each publish step.
	 */
	TaskBlogDb blogDao = null;
	/**
	 * Maps a blog's local id to whether it is being published. Every way out of the publish loop
	 * sets its entry back to false.
	 */
	private HashMap<String, Boolean> publishingMap = new HashMap<String, Boolean>();
	private Context appContext;
	/**
	 * Shared Gson used to read and rewrite the cached Me-menu JSON.
	 */
	private Gson gson = new Gson();

	/**
	 * Receiver for the actions in registerAppReceiver. It compares the intent action one by one,
	 * and for callServiceNoFince it further branches on the integer extra event_tag (default -1).
	 */
	protected class AppServerReceiver extends ReceiverBase {

		public AppServerReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastActions.callServiceNoFince.equals(intent.getAction())) {
				String blogTaskId;
				switch( intent.getIntExtra("event_tag", -1) ) {
					// Tag 19 keeps the SIP message as "daily" only while foregroundState is 0, the
					// value written when the app goes to the background.
					case 19:
						String sipMsg = intent.getStringExtra("sipMessage");
						if (!StringUtils2.isEmpty(sipMsg)) {
							// 仅在后台状态下保存
							if (IICallService.foregroundState == 0) {
								ApplicationBase.defaultPreferences.edit().putString("daily", sipMsg).commit();
							}
						}
						break;
					// Tags 3, 18 and 20 are accepted and ignored.
					case 3:
					case 18:
					case 20:
						break;
					// Tag 2 sets the user's avatar_verify to data.status when errno is 0, then
					// broadcasts a verify refresh. Malformed JSON is caught and printed.
					case 2:
						//处理验证信息的状态变更
						try {
							String message = intent.getStringExtra("sipMessage");
							JSONObject resultJson = new JSONObject(message);
							if (resultJson.has("errno")) {
								int errno = resultJson.getInt("errno");
								if (errno == 0 && resultJson.has("data")) {
									JSONObject data = resultJson.getJSONObject("data");
									if (data.has("status")) {
										String status = data.getString("status");
										ApplicationBase.getUserInfo().setAvatar_verify(status);
										BroadcastSender.sendVerifyRefresh();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 8://版本升级检测
						// Needs FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an
						// Activity.
						Intent intentV = new Intent(context, VersionUpgradeActivity.class);
						intentV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intentV);
						break;
					// Tags 9 and 10 both start publishing the blog named by blogTaskId. A live
					// network sets networkOk back to true first; with no network, failure is
					// reported after the delay in onPublishFailed.
					case 9:
						Logger2.logModule(LOG_TAG, "动态发布",  "===IICall");
						blogTaskId = intent.getStringExtra("blogTaskId");
						if (NetworkUtils.getNetworkType() > 0) {
							networkOk = true;
							startPublishDynamic(intent);
						} else {
							onPublishFailed(blogTaskId);
						}
						break;
					case 10:
						blogTaskId = intent != null ? intent.getStringExtra("blogTaskId") : null;
						if (NetworkUtils.getNetworkType() > 0) {
							networkOk = true;
							startPublishDynamic(intent);
						} else {
							onPublishFailed(blogTaskId);
						}
						break;
					// Tag 100 schedules the bubble-image download through TaskRunner code 5.
					case 100://下载轮询插件气泡图
						requestPacketsPic();
						break;
					// Tag 101 reports the pushed notice id; tag 102 greets the users in the
					// serialized RecommendList extra.
					case 101://推荐推送
						String noticeid = intent.getStringExtra("noticeid");

						if (StringUtils2.isNotEmpty(noticeid)) {
							handleNotice(noticeid);
						}

						break;
					case 102://推荐推送要打招呼
						RecommendList recommendList = (RecommendList) intent.getSerializableExtra("recommendList");
						if(recommendList != null){
							postGreetRecommend(recommendList);
						}
						break;
					// Tag 10003 uploads the recorded voice file when a path is given; the duration
					// is passed as received.
					case 10003:
						Logger2.log(LOG_TAG, "EVENT_TAG_AUDIO_UPLOAD");
						String path = intent.getStringExtra("me_KEY_VOICE_PATH");
						String voiceTime = intent.getStringExtra("me_KEY_VOICE_TIME");
						if(StringUtil.isNotEmpty(path)) {
							uploadAudio(path, voiceTime);
						}
						break;
				}
			} else if (BroadcastActions.startBackgroundOff.equals(intent.getAction())) {
				// Going to the background sets foregroundState to 0, stops location, turns the
				// soft module off and posts the PATH_OTHER event.
				AppLogs.logWithTag(LOG_TAG, "进入后台:");
				IICallService.foregroundState = 0;
				stopLocation();
				switchSoft(0);
				EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0018", "PATH_OTHER"));
			} else if (BroadcastActions.parseTagFocusUser.equals(intent.getAction())) {
				String userid = intent.getStringExtra("userid");
				new FollowUserTask(IICallReceiver.this).executeTask(userid);
			} else if (BroadcastActions.refreshSetConfig.equals(intent.getAction())) {
				refreshUserSet();
			} else if (BroadcastActions.enterForeground.equals(intent.getAction())) {
				AppLogs.logWithTag(LOG_TAG, "进入前台:");
				// Going to the foreground sets the state to 1. It turns the soft module on only if
				// the agreement was accepted, then restarts location and clears notifications.
				IICallService.foregroundState = 1;
				if (PrefsStore.getBoolean("agreement_dialog_show", false)) {
					switchSoft(1);
				}
				startLocationIfAllowed();
				cancelNotifications();
				// 初始化前台展示或揭屏广告
				if (PreferenceStore.getInstance().getBoolean("common_KEY_FOREGROUND_LOAD_AD", false))
					showForegroundAd();
				// 刷新访客数
				checkVisitorCount();
				// The optional ad and the room-visitor refresh are each controlled by their own
				// preference, and both default to off.
				if (PreferenceStore.getInstance().getBoolean("common_KEY_FOREGROUND_JOIN_ROOM", false))
					refreshRoomVisitors();
				CallFloatingHelper.getInstance().refresh();
			} else if (BroadcastActions.checkUploadLocation.equals(intent.getAction())) {
				startLocationIfAllowed();
			} else if (BroadcastActions.makeCall.equals(intent.getAction())) {

			} else if (BroadcastActions.loginWeb.equals(intent.getAction())) {
				// Logs in again in the background through TaskRunner code 3.
				Logger2.log(LOG_TAG, "LOGIN_WEB_ACTION");
				autoLogin();
			} else if (BroadcastActions.getNewCommend.equals(intent.getAction())) {
				requestRecommend();
			} else if (BroadcastActions.loginWebSuccess.equals(intent.getAction())) {//服务器登录 初始化数据
				// After a server login, the startup loader reruns, the user, system user and
				// settings are fetched, isFirst is set, and the coin balance is refreshed.
				Logger2.log(LOG_TAG, "LOGIN_WEB_SUCCESS_ACTION");
				switchUser();
				requestUserInfo();
				initSystemUser();
				refreshUserSet();
				ApplicationBase.defaultPreferences.edit().putBoolean("isFirst", true).commit();
				refreshCoin();
			} else if (BroadcastActions.netChange.equals(intent.getAction())) {
				// On reconnect, it reports Wi-Fi or mobile and allows publishing again. It also
				// clears pendingMap and taskList, so the next startPublishDynamic call passes its
				// empty-list check.
				if (NetworkUtils.isConnected()) {
					AppLogs.logWithTag("Tomo", "无网到有网：");
					if (NetworkUtils.isWifi()) {
						BroadcastSender.sendNetworkType(Boolean.valueOf(true));//wifi
					} else {
						BroadcastSender.sendNetworkType(Boolean.valueOf(false));//手机网络
					}
					networkOk = true;
					pendingMap.clear();
					taskList.clear();
				} else {
					// Disconnection only clears networkOk; startPublishDynamic checks it and fails
					// publishes until the network returns.
					networkOk = false;
				}
			} else if (BroadcastActions.baiduLocationStart.equals(intent.getAction())) {
				initLocation();
			} else if (BroadcastActions.liveBeautyKeyUpdate.equals(intent.getAction())) {
				String operate = intent.getStringExtra("oprate");
				// Only "model_get" starts the download. The success broadcast from
				// downloadCallback uses "down" on the same action, so it does not start another
				// download.
				if(StringUtils2.isNotEmpty(operate) && "model_get".equals(operate)){
					downloadBeautyModel();
				}
			} else if (BroadcastActions.loginSipState.equals(intent.getAction())) {
				int state = intent.getIntExtra("state", -1);
				Logger2.logModule(LOG_TAG, "SIP登录", "state:" + state);
				// SIP login state 200 triggers the history and offline message pulls, unless a
				// pull is already running.
				if (state == 200) {
					if (!IICallService.isLoadingRoomHistory) {
						loadHistoryMessage();
					}
					if (!IICallService.isLoadingOfflineMsg) {
						loadOfflineMessage();
					}
				}
			} else if (BroadcastActions.refreshCoin.equals(intent.getAction())) {
				refreshCoin();
			} else if (BroadcastActions.apkDownloadClick.equals(intent.getAction())) {
				UpgradeManager.getInstance().handleClick();
			} else if (BroadcastActions.uploadChatBgImage.equals(intent.getAction())) {
				// The cropped image URI and the user id arrive in extras keyed with the ucrop
				// names; with no URI, nothing happens.
				Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
				if (null == resultUri) {
					return;
				}
				String userID = intent.getStringExtra("com.yalantis.ucrop.userId");
				// The URI is resolved to a file path; the path and user id are posted in event
				// 0168 only when resolving succeeds.
				String filePath = FileStorageUtils.getPath(ApplicationBase.instance, resultUri);
				if (StringUtils2.isNotEmpty(filePath)) {
					try {
						JSONObject js = new JSONObject();
						js.put("path", filePath);
						js.put("userid", userID);
						EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0168", js.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The analytics event and event 0169 are sent even when the path could not be
				// resolved.
				HashMap<String,Object> map = new HashMap<>();
				map.put("common_key","相册选择");
				AnalyticsHelper.onEvent(AnalyticsHelper.chatBgType,map);
				EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0169", null));
				// Without a network, a toast is shown and the upload is skipped; events 0168 and
				// 0169 have already been sent.
				if (! NetworkHelper.isAvailable(ApplicationBase.instance)) {
					ToastHelper.showMessage("网络异常，请检查网络");
					return;
				}
				String filePathUrl = AliOssHelper.getInstance().getObjectName("user", filePath);
				AliOssHelper.getInstance().upload("type_user", filePathUrl, filePath, new AliOssHelper.UploadListener() {
					@Override
					public void onSuccess(String objectKey, String url, String fileName) {
						// On upload success, the server-side path is "/" plus the uploaded file
						// name, and UploadChatBgTask registers it for the user. Failures are
						// ignored.
						String path = "/" + fileName;
						new UploadChatBgTask(null, userID, path, filePath).executeTask();
					}
					@Override
					public void onFailure(String url, String var) {
					}
				});
			} else if (BroadcastActions.refreshLastGroupMessage.equals(intent.getAction())) {
				syncLastGroupMessage();
			}
		}
	}

	/**
	 * Loads the user settings only when the completion does not come from a handler (fromHandler
	 * is false), then hands a non-null result to recommendHandler as message 1.
	 */
	private CompletionListener userSetCallback = result -> {
		if (!result.fromHandler) {
			TaskMessage taskResult = UserSettingHelper.loadUserSet();
			if ((Boolean) taskResult.getArg1()) {
				UserSet userSet = (UserSet) taskResult.getArg2();
				if (userSet != null) {
					Message handlerMessage = Message.obtain();
					handlerMessage.what = 1;
					handlerMessage.obj = userSet;
					this.recommendHandler.sendMessage(handlerMessage);
				}
			}
		}
	};

	/**
	 * Main-side handler for user settings (what 1) and recommendations (what 2,
	 * RECOMMEND_PAGE_TYPE).
	 */
	private Handler recommendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					UserSet userSet = (UserSet) msg.obj;
					if (userSet != null) {
						// The old settings are read before saving, so the code can tell a first
						// save from a change.
						UserSet oldSet = UserSettingsDao.query(ApplicationBase.getUserInfo().getUserid());
						UserSettingsDao.save(userSet);
						UserSet newSet = UserSettingsDao.query(ApplicationBase.getUserInfo().getUserid());
						// Push settings are taken from the settings read back after saving, not
						// from the received object.
						PushSettingManager.getInstance().update(newSet);
						// When both receive-message flags are 1, notification 100002 is cancelled.
						if(newSet != null && newSet.m_receive_message == 1 && newSet.m_receive_message_nomessage == 1) {
							// 清除通知
							NotificationUtil.cancel(100002);
						}
						// settingRefresh is broadcast when m_receive_message changes or when
						// settings are stored for the first time; other changes send nothing.
						if(oldSet != null && newSet != null && oldSet.m_receive_message != newSet.m_receive_message){
							appContext.sendBroadcast(new Intent(BroadcastActions.settingRefresh));
						}
						if(oldSet == null && newSet != null){
							appContext.sendBroadcast(new Intent(BroadcastActions.settingRefresh));
						}
					}
					break;
				case 2:
					RecommendList recommendList = (RecommendList) msg.obj;
					// The dialog shows only while the remote switch is "1", the default. The
					// recommend activity is started either way, with scene "cmd".
					if ("1".equals(PreferenceStore.getInstance().getString("common_KEY_FRIEND_POP_DIALOG", "1"))) {
						RecommendDialogManager.getInstance().show(recommendList);
					}
					appContext.startActivity(new Intent(appContext, NewRecommendAnchorActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("KEY_RECOMMEND_SCENE_SHOW", "cmd").putExtra(
									"recommend", recommendList));
					break;
			}
		}
	};

	/**
	 * Completion for the beauty-model download. The file is recorded only when its MD5 equals the
	 * config's file_md5; otherwise it is ignored.
	 */
	private DownloadListener downloadCallback = new DownloadListener() {

		@Override
		public void onFinished(String filePath) {
			if(StringUtils2.isNotEmpty(filePath)) {
				File file = new File(filePath);
				String fileMd5 = FileManager.getFileMd5(file);
				if(StringUtils2.isNotEmpty(fileMd5) && null != LiveListFragment.beautyConfig && StringUtils2.isNotEmpty(LiveListFragment.beautyConfig.getFile_md5()) && fileMd5.equals(LiveListFragment.beautyConfig.getFile_md5())) {
					// Records the verified path under PGSkinUtils.modelPathKey and announces it
					// with operation "down".
					PrefsStore.putString(PGSkinUtils.modelPathKey, filePath);
					Intent intent = new Intent(BroadcastActions.liveBeautyKeyUpdate);
					intent.putExtra("oprate", "down");
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}
		}

		@Override
		public void onProgress(int percent) {

		}

		@Override
		public void onError(int errorCode) {
			AppLogs.info("=====down===errorCode========" + errorCode);
		}
	};

	/**
	 * Refreshes room visitors when the user is in a room with an id or belongs to a family, at
	 * most once per period.
	 */
	private void refreshRoomVisitors(){
		// && binds tighter than ||: being in a room with an id, or having a family id, is enough.
		// The family is read only when a user is loaded.
		if (GroupRoomManager.getInstance().isInRoom(false) && StringUtil.isNotEmpty(GroupRoomManager.getInstance().getRoomId())
				|| ApplicationBase.getUserInfo() != null
				&& ApplicationBase.getUserInfo().getFamily() != null
				&& !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
			// The period is join_family_time in seconds times 1000, or 900,000 ms (15 minutes)
			// when unset. For example, "30" gives 30,000 ms.
			long period = ApplicationBase.getAppConfig() != null && !TextUtils.isEmpty(ApplicationBase.getAppConfig().getJoin_family_time())
					? StringUtils2.parseLong(ApplicationBase.getAppConfig().getJoin_family_time()) * 1000 : 900000L;
			if (System.currentTimeMillis() - BBSRoomVisitorsTask.lastExecuteTime > period) {
				new BBSRoomVisitorsTask(null).executeTask();
				// The timestamp is written right after the task starts, so calls within the period
				// do nothing.
				BBSRoomVisitorsTask.lastExecuteTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Handler for the publish loop and the APK upgrade dialog; each what value is one step.
	 */
	private Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					break;
				// 检查文件是否全部上传
				case 2:
					// Case 2 publishes only when every task stored for the task type has upState
					// 2. For states [2, 2, 1], nothing is published.
					final String taskType = (String) msg.obj;
					List<TaskEntity> dbTaskList = taskDao.queryTasks(taskType);
					boolean AllUploaded = true;
					for (int i = 0; i < dbTaskList.size(); i++) {
						TaskEntity taskEntity = dbTaskList.get(i);
						if (taskEntity.getUpState() != 2) {
							AllUploaded = false;
							break;
						}
					}
					// 文件全部上传成功,发送动态
					if (AllUploaded) {
						publishDynamic(1, currentBlog, dbTaskList);
					}
					break;
				case 3:
					// 解除该任务
					AppLogs.log("=======开始下一个动态的递归======");
					// Case 3 ends the current publish by clearing currentBlog and the file list,
					// so the next startPublishDynamic call can run.
					currentBlog = null;
					// 初始化原有集合信息
					if (taskList != null) {
						taskList.clear();
					}
					break;
				case 4:
					// Case 4 comes from a finished file upload and moves on to the next pending
					// file.
					final String uploadTaskType = (String) msg.obj;
					uploadNextFile(1, "" + uploadTaskType);
					break;

				case 2022:
					// Case 2022 shows download progress, with arg1 as the percent.
					dialog.setMessageText("已下载 " + msg.arg1 + "%...");
					break;
				case 2024:
					dialog.dismiss();
					ToastUtil.getInstance().showBottomToast(null, "升级文件下载失败,请确保网络连接正常");
					break;
				case 2023:
					dialog.dismiss();
					// Case 2023 replaces the progress dialog with an install prompt for the
					// downloaded APK path.
					apkPath = (String) msg.obj;
					dialog = new CustomizeDialogs(appContext);
					// TYPE_SYSTEM_ALERT lets the dialog show from an Application context, which
					// has no Activity window.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.setTitle("安装聊吧");
					dialog.setMessageText("确定要安装最新版本的聊吧?");
					dialog.applyButtonType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.DialogPickListener() {
						@Override
						public void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialog, Object data, Object options) {
							if (pick.equals(SystemEnum.DialogPick.ok)) {
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction(Intent.ACTION_VIEW);
								File apkFile = new File(apkPath);
								Uri uri;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
									uri = FileProvider.getUriForFile(appContext, AppTools.getPackageName()+".fileprovider", apkFile);
									// 给目标应用一个临时授权
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.setDataAndType(uri, "application/vnd.android.package-archive");
								} else {
									intent.setDataAndType(
											Uri.fromFile(apkFile),
											"application/vnd.android.package-archive");
								}

								appContext.startActivity(intent);
							}
						}
					});
					dialog.show();
					break;
			}
		}
	};

	private String apkPath;

	/**
	 * Code 3 in taskCallback logs in again with the stored credentials.
	 */
	public void autoLogin() {
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(3)));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}

	/**
	 * Uploads the stored coordinates, not a fresh fix. The stored values are formatted first and
	 * dropped when either one is "0.00" or 4.9E-324, which covers unset and failed values.
	 */
	private void uploadLastLocation(boolean isNetWorkStatus) {
		String la = StringUtils2.formatDecimal(PreferenceStore.getInstance().getString("common_key_latitude", "0.00"));// 纬度
		String lo = StringUtils2.formatDecimal(PreferenceStore.getInstance().getString("common_key_longitude", "0.00"));// 经度

		if( la.equals("0.00") || la.equals("4.9E-324") || lo.equals("4.9E-324") || lo.equals("0.00") ) {

		} else {
			uploadLocation( la, lo, isNetWorkStatus );
		}
	}

	private void uploadLocation(String la, String lo, boolean isNetWorkStatus) {

		// The upload runs on a new thread, only with a token, and the time of every attempt is
		// recorded as lastUpLoadTime.
		new Thread(() -> {
			if( ! TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
				ApiRequests.uploadLocation(la, lo, isNetWorkStatus);
				PrefsStore.putLong("lastUpLoadTime", System.currentTimeMillis());
			}
		}).start();
	}

	/**
	 * 轮询，将数据库中没有上传的数据进行网络上传
	 */
	private void loopBlogList(int index, String localId) {
		// Finds the blog whose local id matches among the blogs queried with (2, 0). It then loads
		// its upload tasks into taskList and starts the first upload; every failure path sets the
		// blog's publishing flag back to false. index is only logged.
		initDao();

		// Reset first, so a call that finds no match leaves no stale blog from an earlier publish.
		currentBlog = null;
		if (blogDao == null || taskDao == null) {// 防止空指针
			AppLogs.logWithTag("Mika", "LoopBlogList-isPublishingMap.put(blogTaskId, false);");
			publishingMap.put(localId, false);
			return;
		}
		ArrayList<BlogEntity> tempList = blogDao.queryBlogs(2, 0);
		if (tempList == null) {
			AppLogs.logWithTag("Mika", "LoopBlogList-isPublishingMap.put(blogTaskId, false)5;");
			publishingMap.put(localId, false);
			return;
		}
		int nums = tempList.size();
		AppLogs.log("=====库存总数===size=" + nums + "  index==" + index);
		if (nums > 0) {
			BlogEntity blog;
			for (int i = 0; i < nums; i++) {
				blog = tempList.get(i);
				if (blog == null) continue;
				if (blog.getIsUploadSuccess() == 0) {// 跳过已发送成功的
					continue;
				}
				// A blog is chosen only while its retry count is below BlogConstants.PAGE_SIZE, so
				// a blog at the limit is never picked again.
				if(blog.getRetrytime() < BlogConstants.PAGE_SIZE) {
					if(blog.getLocalid().equals(localId)){
						currentBlog = blog;
						break;
					}
				}
			}
			AppLogs.log("==LoopBlog===m_blog====" + (currentBlog != null ? "不为空" : "为空"));
			if (currentBlog != null) {
				// The list is reused instead of replaced, because startPublishDynamic and the
				// network handler read the same field.
				if (taskList != null) {
					taskList.clear();
				} else {
					taskList = new ArrayList<TaskEntity>();
				}
				// Task rows are keyed by the blog's local id. The same key is used as the task
				// type in uploadFile, in onSuccess3 and in publishHandler.
				ArrayList<TaskEntity> tasks = taskDao.queryTasks(currentBlog.getLocalid());
				// Starts uploading only with at least one task and networkOk; otherwise the
				// publish ends with its flag set to false.
				if (tasks != null && tasks.size() > 0 && networkOk) {
					// 读取配置
					DynamicPositionEntity dynamicPositionEntity = DynamicModuleManager.getInstance().getPosition(currentBlog.getLocalid());
					// The position setting for this local id is attached to the blog, and
					// publishDynamic sends it with the blog.
					currentBlog.setDynamicPositionEntity(dynamicPositionEntity);

					AppLogs.logWithTag("Mika", "taskEntities.size()==" + tasks.size());
					taskList.addAll(tasks);
					uploadNextFile(0, localId);
				} else {
					AppLogs.logWithTag("Mika", "LoopBlogList-isPublishingMap.put(blogTaskId, false)2;");
					publishingMap.put(localId, false);
				}
			} else {
				AppLogs.logWithTag("Mika", "LoopBlogList-isPublishingMap.put(blogTaskId, false)3;");
				publishingMap.put(localId, false);
			}
		} else {
			AppLogs.logWithTag("Mika", "LoopBlogList-isPublishingMap.put(blogTaskId, false)4;");
			publishingMap.put(localId, false);
		}
	}

	/**
	 * 发布失败，延迟通知并重置发布状态
	 *
	 * @param localId
	 *        本地ID
	 */
	private void onPublishFailed(String localId) {
		// Waits 1 second on a new thread, then broadcasts the failure and clears the file list and
		// the publishing flag. If the sleep is interrupted, none of this happens.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
					BroadcastSender.sendBlogFailed(localId);
					// 初始化原有集合信息
					if( taskList != null ) {
						taskList.clear();
					}
					publishingMap.put(localId, false);
				} catch( InterruptedException e ) {

				}
			}
		}).start();
	}

	/**
	 * 从头寻找一个可以上传的文件进行上传，全部上传完毕后发布动态
	 */
	private void uploadNextFile(int index, String localId) {
		// Uploads the first task with state 0, or publishes when none is left. States: 0 pending,
		// 1 uploading, 2 uploaded. startIndex records the outcome: 0 nothing started, 1 upload
		// started, 2 retry limit hit.
		if (taskList != null) {
			int nums = taskList.size();
			if (nums > 0) {
				int startIndex = 0;
				for (int i = 0; i < nums; i++) {
					TaskEntity task = taskList.get(i);
					if (task != null) {
						// 超过重试次数，更新发布状态
						if (task.getTaskUploadCount() >= BlogConstants.PAGE_SIZE) {
							// When a task has reached the retry limit, the blog's retry count is
							// set to that limit for this task type and the loop stops without
							// publishing.
							initDao();
							if (blogDao != null)
								blogDao.updateRetryByType(task.getTaskType(), String.valueOf(System.currentTimeMillis()), BlogConstants.PAGE_SIZE);
							startIndex = 2;
							break;
						}
						if (task.getUpState() == 0) {
							// Marked as uploading before the upload starts, so a later pass over
							// the list does not pick the same task again.
							task.setUpState(1);
							uploadFile(task, localId);
							startIndex = 1;
							break;
						}
					}
				}
				// Only tasks in state 0 start an upload. Tasks in any other state are passed over,
				// so publishing starts once no state-0 task remains and none has hit the limit.
				// For states [2, 2], it publishes.
				if (startIndex == 0) {
					// 文件上传全部完成进行动态发布
					if (currentBlog != null) {
						if (taskList != null)
							publishDynamic(2, currentBlog, taskList);
					}
				}
			} else {
				AppLogs.logWithTag("Mika", "LoopUpFile-isPublishingMap.put(blogTaskId, false);");
				// An empty task list ends the publish and resets the flag.
				publishingMap.put(localId, false);
			}
		}
	}

	/**
	 * Runs the publish start on a new thread with priority MAX_PRIORITY - 2, which is 8.
	 */
	public void startPublishDynamic(Intent intent) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				initDao();
				String blogTaskId = intent.getStringExtra("blogTaskId");
				// The flag is set before any check, and every failure path below sets it back
				// through onPublishFailed.
				publishingMap.put(blogTaskId, true);
				AppLogs.logWithTag("Mika", "startPublicDynamic-blogTaskId" + blogTaskId);
				if (networkOk && NetworkUtils.isConnected()) {
					AppLogs.logWithTag("Mika", "blogTaskId==" + blogTaskId+"taskList.size()=="+taskList.size());
					// A non-empty taskList means another blog is still uploading, so this request
					// fails instead of mixing its files into that list.
					if (StringUtils2.isNotEmpty(blogTaskId) && taskList.size() == 0) {

						loopBlogList(100, blogTaskId);
					} else {
						AppLogs.logWithTag("Mika", "startPublicDynamic-onError-sendBlogFail");
						onPublishFailed(blogTaskId);
					}
				} else {
					AppLogs.logWithTag("Mika", "startPublicDynamic-onError-sendBlogFail" + "==" + networkOk + " NetState.CheckNetConnection() " + NetworkUtils.isConnected());
					onPublishFailed(blogTaskId);
				}
			}
		};
		thread.setPriority(Thread.MAX_PRIORITY - 2);
		thread.start();
	}

	/**
	 * Upload tasks of the blog being published; shared by the loop steps and used as the busy
	 * marker.
	 */
	private ArrayList<TaskEntity> taskList = new ArrayList<TaskEntity>();

	/**
	 * Cleared when the network comes back.
	 */
	private HashMap<String, Boolean> pendingMap = new HashMap<>();
	/**
	 * Cleared by a failed upload or a disconnect and set again by a reconnect or a publish
	 * broadcast; a publish starts only while it is true.
	 */
	private boolean networkOk = true;
	/**
	 * Blog being published; cleared by publishHandler case 3 and at the start of loopBlogList.
	 */
	private BlogEntity currentBlog = null;

	/**
	 * Receives results for the tasks started with this receiver as listener. The first switch
	 * handles status 2 (follow result) and status 100 (family list); the second switch handles
	 * status 3 (blog publish).
	 */
	@Override
	public void onSuccess3(int statusCode, Map<String, Object> result) {
		switch (statusCode) {
		case 2:// 关注结果
			String v = (String) result.get("errno");
			String msg = (String) result.get("content");
			// errno arrives as a String; a non-numeric value makes parseInt throw.
			int errorCode = Integer.parseInt(v);
			// On success, the current chat reloads its nearby data and event 0011 is posted.
			if (errorCode == 0) {// 成功
				CommonUtils.showToast(msg);
				NewChatActivity oC = NewChatBaseActivity.currentChat;
				if (oC != null) {
					oC.requestNearbyData();
				}
				EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
			}  else if (errorCode == 403) {
                // For 403, 402 and 103, the server text is shown, or a fixed fallback text when
                // the server sent none.
                if (StringUtil.isNotEmpty(msg)) {
                    CommonUtils.showToast(msg);
                } else {
                    CommonUtils.showToast("因对方设置，无法关注");
                }
            } else if (errorCode == 402) {
                if (StringUtil.isNotEmpty(msg)) {
                    CommonUtils.showToast(msg);
                } else {
                    CommonUtils.showToast("已经关注");
                }
            }  else if (errorCode == 103) {
                if (StringUtil.isNotEmpty(msg)) {
                    CommonUtils.showToast(msg);
                } else {
                    CommonUtils.showToast("操作失败");
                }
            } else if (errorCode == 405){
				// 405 opens a dialog activity titled "follow failed" that offers to open VIP.
				Intent intent = new Intent(appContext,AlertDialogActivity.class);
				intent.putExtra("from","IICallService");
				intent.putExtra("title","关注失败");
				intent.putExtra("content",msg);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ok_text","开通VIP");
				intent.putExtra("cancel_text","不开通");
				appContext.startActivity(intent);
			} else {
                CommonUtils.showToast(msg);
            }
			break;
		case 100:

			// Counts family members whose status is 0. A non-zero errno exits the switch through
			// the break.
			String resultRes = (String) result.get("resultStr");
			int pendingCount = 0;
			try {
				if (!StringUtils2.isEmpty(resultRes)) {
					JSONObject response = new JSONObject(resultRes);
					if (response.has("errno")) {
						int errno = response.getInt("errno");
						if (errno != 0)
							break;
						Gson json = new Gson();
						if (response.has("data")) {
							String familyInfo = response.getString("data");
							List<FamilyMember> list = json.fromJson(familyInfo, new TypeToken<ArrayList<FamilyMember>>() {
							}.getType());
							if (list != null && list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									FamilyMember member = list.get(i);
									if (member.getStatus() == 0){
										pendingCount++;
									}
								}
								// The count is stored only when it is above zero, so a previously
								// stored positive count stays when the count drops to zero.
								if (pendingCount>0){
									PrefsStore.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", pendingCount);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
			}
			break;
		}
		switch (statusCode) {
			case 3:
				// 发布动态结果
				String responseContent = (String) result.get("resultStr");
				// The publish task returns the raw response, the task list and the blog it sent.
				List tasks = (List) result.get("task");
				BlogEntity blog = (BlogEntity) result.get("blog");
				if (StringUtils2.isNotEmpty(responseContent)) {
					JSONObject json = JsonUtils.parse(responseContent, false);
					if (json != null) {
						int errno = json.optInt("errno");
						String content = json.optString("content");
						if (errno == 0) {// 成功
							AppLogs.logWithTag("Mika", "success_blog");
							ToastHelper.showToast(content);
							Logger2.logModule(LOG_TAG, "发布动态","iicall 发布动态成功");
							// On success, event 0023 is posted with true, and fillBlog builds the
							// display copy of the blog from the uploaded files and the server blog
							// id.
							String blogId = json.optString("blog_id");
							KeyedValue<Boolean> event = new KeyedValue<>("EVENT_CODE_0023", Boolean.valueOf(true));//成功
							EventBusManager.getInstance().sendEvent(event);

							BlogEntity temp = fillBlog(blog, tasks, blogId);
							if (tasks.size() > 0) {
								// The first task's type is the blog's local id and is used to
								// delete both the task and blog rows; a failed delete is only
								// logged.
								String blogTaskId = ((TaskEntity) tasks.get(0)).getTaskType();
								try {
									taskDao.deleteByType(blogTaskId);
									blogDao.deleteByType(blogTaskId);
								} catch (Exception e) {
									AppLogs.log("=====删除本地===e==" + e.getMessage());
								}
								if (temp != null) {
									// A share object in the response is attached before the blog
									// is broadcast to the feed as published.
									ShareEntity entity = parseShare(json, blogId);
									if (entity != null){
										temp.setShare(entity);
									}
									BroadcastSender.sendBlogPublished(temp, blogTaskId, 0);//成功刷新动态消息列表
								}
							}
							// Message 3 resets currentBlog and taskList on the handler thread.
							Message handlerMessage = new Message();
							handlerMessage.what = 3;
							publishHandler.sendMessage(handlerMessage);
						} else {
							AppLogs.log("=======广播失败2==id==" + blog.getTaskId());
							// A rejected publish raises the blog's retry count by one, and the
							// failure broadcast goes out after a 1-second delay.
							blogDao.updateRetry(blog.getTaskId(), "", blog.getRetrytime() + 1);
							AppLogs.logWithTag("Mika", "blog_publish.php-onSuccess-sendBlogFail");
							onPublishFailed(blog.getLocalid());
							ToastHelper.showToast(content);
						}
					}
				}
				// Runs after every publish result, including empty or unparseable ones, so the
				// blog is always marked as no longer publishing.
				publishingMap.put(blog.getLocalid(), false);
				if (taskList != null)
					taskList.clear();
				break;
		}
	}

	/**
	 * 发布动态
	 */
	private void publishDynamic(int index, BlogEntity blog, List<TaskEntity> taskEntities) {
		// Posts the blog with its uploaded files on the AsyncTask thread pool. The 3 passed here
		// matches the status under which onSuccess3 reads publish results; index is only logged.
		AppLogs.logWithTag("Mika", "publicDynamic");
		if (blog == null || taskEntities == null) {
			publishingMap.put("" + blog.getLocalid(), false);
			return;
		}
		new BlogPublishTask(this,blog.getTopicType(), 3, blog, taskEntities,blog.getDynamicPositionEntity()).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 改变动态BEAN的数据
	 */
	private BlogEntity fillBlog(BlogEntity temp, List<TaskEntity> taskList, String blogId) {
		// Copies the upload results and the current user's profile into the blog for immediate
		// display. If a step throws, the error is logged and the partly filled blog is returned;
		// with no tasks, the blog is returned unchanged.
		if(temp == null){
			return null;
		}
		try {

			if (taskList != null && taskList.size() > 0) {
				TaskEntity taskEntity;
				for (int i = 0; i < taskList.size(); i++) {
					taskEntity = taskList.get(i);
					// File type 1 is the sound; all other tasks are images. The first-blog image
					// goes to the front of the list and the rest are added in task order.
					if (taskEntity.getFiletype() == 1) {
						temp.setSound(taskEntity.getNetPath());
					} else {
						if (taskEntity.getIsFirstBlog() == 1) {
							// The thumbnail URL is the network path followed by ".thumb.jpg".
							BlogImageEntity tempImageBlog = new BlogImageEntity(taskEntity.getNetPath() + ".thumb.jpg", taskEntity.getNetPath(), taskEntity.getLocalPath());
							temp.getPictures().add(0, tempImageBlog);
						} else {
							BlogImageEntity tempImageBlog = new BlogImageEntity(taskEntity.getNetPath() + ".thumb.jpg", taskEntity.getNetPath(), taskEntity.getLocalPath());
							temp.getPictures().add(tempImageBlog);
						}
					}
				}
				temp.setSoundtime(temp.getSoundtime());
				// The server blog id, the counters set to "0", "just now" as the date line and the
				// current time mark the blog as freshly published in the feed.
				temp.setId(blogId);
				temp.setIsUploadSuccess(0);
				temp.setUserid(ApplicationBase.getUserInfo().getUserid());
				temp.setAge(ApplicationBase.getUserInfo().getAge());
				temp.setAvatar(ApplicationBase.getUserInfo().getAvatar());
				temp.setNickname(ApplicationBase.getUserInfo().getNickname());
				temp.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
				temp.setGender(ApplicationBase.getUserInfo().getGender());
				temp.setPic_nums(temp.getPictures().size());
				temp.setGifts("0");
				temp.setComments("0");

				temp.setDateline("刚刚");
				temp.setHot("0");
				temp.setMember_list(null);
				temp.setPublictime(System.currentTimeMillis());
				temp.setSharetotal(temp.getSharetotal());
			}
		} catch (Exception e) {
			AppLogs.log("===change===e==" + e.getMessage());
		}
		return temp;
	}

	/**
	 *处理分享数据
	 * @return
	 */
	private ShareEntity parseShare(JSONObject object, String blogId) {
		// Returns null when the response has no share object; otherwise copies its fields and
		// stamps the blog id.
		ShareEntity entity = null;
		JSONObject jsonShare = JsonUtils.optObject(object, "share");
		if (jsonShare != null)
		{
			entity = new ShareEntity();
            entity.setBody(jsonShare.optString("body"));
            entity.setImgurl(jsonShare.optString("imgurl"));
            entity.setTitle(jsonShare.optString("title"));
            entity.setAppid(jsonShare.optString("appid"));
            entity.setUrl(jsonShare.optString("url"));
        }
		if (entity != null)
        {
            entity.setBlog_id(blogId);
        }
		AppLogs.log("==发布后的分享体===ShareEntity====="+entity);
		return entity;
	}

	/**
	 * Uploads one task's file to OSS. Images are first compressed into the blog image folder. An
	 * image that cannot be prepared, or an empty path, moves straight on to the next task, and
	 * that task stays in state 1.
	 */
	private void uploadFile(final TaskEntity task, final String localId) {

		Logger2.log(LOG_TAG, "文件上传:");
		String filePath = null;
		if (task != null) {
			String path = task.getLocalPath();
			if (task.getFiletype() == 0) {
				if (StringUtils2.isNotEmpty(path)) {
					// The compressed copy goes to FileManager.blogImageDir under the name from
					// MediaManager.getTempFileName, and an existing copy is reused.
					String tempName = MediaManager.getTempFileName(path);
					String file = FileManager.blogImageDir + "/" + tempName;
					if (path != null && !path.equals(file)) {
						// 检查图片是否已经在本地存在,不存在创建
						boolean isExist = FileUtils.exists(file);
						if (!isExist) {
							// Compression is bounded by the screen size, with quality 70. The
							// result decides whether the file exists.
							isExist = FileUtils.compressImage(path, file, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0,70);
						}
						if (!isExist) {
							uploadNextFile(1, localId);
							return;
						}
					}
					filePath = file;
				} else {
					filePath = "";
				}
			} else {
				// Non-image files (the sound) are uploaded from their original path.
				filePath = path;
				AppLogs.logWithTag("Mika", "filePath:" + filePath);
			}
			if (StringUtils2.isEmpty(filePath)) {
				uploadNextFile(1, localId);
				return;
			}
			String fullPath = filePath;
			String ossName = AliOssHelper.getInstance().getBlogObjectName(filePath);
			Logger2.logModule(LOG_TAG, "动态","上传文件到OSS:" + ossName + ",path:" + fullPath);
			AliOssHelper.getInstance().upload("type_blog", ossName, fullPath, new AliOssHelper.UploadListener() {
				@Override
				public void onSuccess(String objectKey, String url, String fileName) {
					// On success, the network path is saved to the database and to the task, which
					// is set to state 2, and message 4 carries the task type so the handler starts
					// the next file.
					taskDao.updateNetPath(task.getTaskId(), objectKey);
					task.setNetPath(objectKey);
					task.setUpState(2);
					Message msg = new Message();
					msg.what = 4;
					msg.obj = task.getTaskType();
					publishHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(String objectKey, String error) {
					// A failure stops the whole publish: networkOk is cleared and the task's
					// upload count is set to the retry limit.
					networkOk = false;
					taskDao.updateUploadCount(task.getTaskId(), BlogConstants.PAGE_SIZE);
					// The blog is read from currentBlog once, so the retry count is raised on the
					// blog that was being published.
					BlogEntity failedBlog = currentBlog;
					if (failedBlog != null) {
						blogDao.updateRetry(failedBlog.getTaskId(), String.valueOf(System.currentTimeMillis()), failedBlog.getRetrytime() + 1);
					}
					// The task type is passed as the local id, and the user is told the blog was
					// saved as a draft.
					onPublishFailed(task.getTaskType());
					if (taskList != null) {
						taskList.clear();
					}
					ToastHelper.showToast("发布失败，动态已存至草稿");
				}
			});
		}
	}

	/**
	 * 上传录音文件
	 *
	 * @param path 录音文件地址
	 * @param voiceTime 录音时间
	 */
	private void uploadAudio(String path, String voiceTime){
		// Uploads the recording; the server message is shown on both success and error, and only
		// success posts event me_EVENT_CODE_006.
		new UploadAudioTask(path, voiceTime, new AsyncTaskCallback<UploadAudioResult>() {
			@Override
			public void dobeforeAscTask() {

			}

			@Override
			public void doAfterAscTaskSuccess(final UploadAudioResult result) {
				ToastHelper.showMessage(result.content);
				// 更新录音按钮状态
				EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_006", null));
			}

			@Override
			public void doAfterAscTaskError(ApiError apiError) {
				ToastHelper.showMessage(apiError.getErrorMessage());
			}
		}).executeTask();
	}

	@Override
	public void onStart2(int statusCode, Map<String, Object> result) {

	}

	@Override
	public void dobeforeAscTask() {

	}

	@Override
	public void doAfterAscTask(BaseBean o) {
		// Handles the visitor-count result. The red-point work runs on the io scheduler, and the
		// Me tab badge is updated on the main thread with the resulting newPointCount.
		if (o instanceof VisitorNewCountBean) {
			VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) o;
			Observable.create(emitter -> {
				updateRedPoints(visitorNewCountBean);
				emitter.onNext(visitorNewCountBean);
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(value -> TabRedPointHelper.updateMeRedPoint(newPointCount));
		}
	}

	@Override
	public void onError3(int statusCode, Map<String, Object> result) {

	}

	@Override
	public void onProgress(int statusCode, Map<String, Object> result) {

	}

	private AdInfo findValidAd(List<AdInfo> adInfos){
		// Ad times are compared in seconds. Expired ads are deleted, and the first started ad with
		// ad_tag 0 is returned.
		long now = System.currentTimeMillis()/1000;
		for(int i = 0; i < adInfos.size(); i++){
			AdInfo info = adInfos.get(i);
			if(info == null){
				continue;
			}
			// For example, with now = 1000, an ad ending at 900 is deleted, and an ad with tag 0
			// running from 950 to 2000 is returned.
			if(now > info.getEnd_time()){
				adService.deleteAd(info.getId());
				continue;
			}
			if(info.getAd_tag() == 0 && now > info.getStart_time()) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Rewrites the cached my_menu_new JSON so the nobility, car and ring entries show the user's
	 * current icons, then writes it back.
	 */
	private void updateMenuIcons(UserInfo userInfo) {
		if (userInfo == null) {
			return;
		}
		String meMenuJson = PrefsStore.getString("my_menu_new", "");
		if (!TextUtils.isEmpty(meMenuJson)) {
			ArrayList<ArrayList<MeMenuBean>> meDataList = gson.fromJson(meMenuJson, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
			}.getType());
			if (meDataList != null && meDataList.size() > 0) {
				for (int i = 0; i < meDataList.size(); i++) {
					ArrayList<MeMenuBean> parent = meDataList.get(i);
					if (parent != null && parent.size() > 0) {
						for (int j = 0; j < parent.size(); j++) {
							MeMenuBean meMenuBean = parent.get(j);
							if ("nobility".equals(meMenuBean.getType())) {
								// A nobility level of "0", or no nobility info, clears the icon
								// and text; any other level sets its icon and a link carrying that
								// level.
								if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
									String levelDesc = "";
									JsonParser parser = new JsonParser();
									levelDesc = parser.getNobilityIcon(userInfo.getNobility_info().getNobility_level());
									meMenuBean.setSubicon(levelDesc);
									meMenuBean.setSubtext("");
									meMenuBean.setTag("obdario://noble_buy?level=" + userInfo.getNobility_info().getNobility_level());
								} else {
									meMenuBean.setSubicon("");
									meMenuBean.setSubtext("");
								}
							} else if ("car".equals(meMenuBean.getType())) {
								if (userInfo.getCar() != null && StringUtil.isNotEmpty(userInfo.getCar().getMy_icon_image())) {
									meMenuBean.setSubicon(userInfo.getCar().getMy_icon_image());
									// A car id of "0" or empty clears the icon even when an image
									// URL is present.
									if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
										meMenuBean.setSubicon("");
									}
								} else {
									meMenuBean.setSubicon("");
								}
							} else if ("ring".equals(meMenuBean.getType())) {
								meMenuBean.setSubicon(userInfo.getRing_info() != null && StringUtil.isNotEmpty(userInfo.getRing_info().getMy_icon_image()) ? userInfo.getRing_info().getMy_icon_image() : "");
							}
						}
					}
				}
			}
			PrefsStore.putString("my_menu_new", gson.toJson(meDataList));
		}
	}
	/**
	 * Skips an empty avatar and an avatar already cached under user_myhead_url plus its URL. The
	 * bitmap download is synchronous, so this must run off the main thread.
	 */
	private void downloadAvatar(String avatar){
		if(!StringUtils2.isNotEmpty(avatar)|| !StringUtils2.isEmpty(PrefsStore.getString("user_myhead_url" + avatar, ""))){
			return;
		}
		FileDownloader fileDownloader = new FileDownloader();
		fileDownloader.setUrl(avatar);
		Bitmap bitmap = fileDownloader.getBitmap();
		// 检测bitmap有效性
		if (bitmap != null && !bitmap.isRecycled()) {
			String imageLocalFilePath = FileManager.imageDir + "/";
			FileManager fManager = FileManager.getInstance();
			String imageLocalFileName = fManager.getFileName(avatar);
			imageLocalFileName = imageLocalFilePath + imageLocalFileName;
			// 存储到本地
			if (FileUtils.saveBitmap(bitmap, imageLocalFileName, 0)) {
				// 成功 下载成功
				PrefsStore.putString("user_myhead_url" + avatar, imageLocalFileName);
			}
			try {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (Exception e) {
				AppLogs.logError(e);
			}
		}
	}

	/**
	 * Pulls the latest room message (type "5", message id "0") and stores it as the last message.
	 * It is throttled to once every 1000 ms through IICallService.lastSyncTime.
	 */
	private void syncLastGroupMessage(){
		if (null == ApplicationBase.userInfo) return;
		if(ChatModuleManager.getInstance().hasRoom()){
			String messageroomid = ChatModuleManager.getInstance().getRoomInfo().getMessageroomid();
			if (System.currentTimeMillis() - IICallService.lastSyncTime < 1000) {
				return;
			}
			// isNetworkReady is set while the request runs and cleared when a response arrives.
			IICallService.isNetworkReady = true;
			FetchRoomInfoTask asyncTask = new FetchRoomInfoTask(new ResultListener2() {
				@Override
				public void onStart2(int statusCode, Map<String, Object> result) {
				}

				@Override
				public void onSuccess3(int statusCode, Map<String, Object> result) {
					IICallService.isNetworkReady = false;
					IICallService.lastSyncTime = System.currentTimeMillis();
					try {
						String content = (String) result.get("resultStr");
						if (StringUtil.isEmpty(content)) {
							return;
						}
						JSONObject json = new JSONObject(content);
						JSONArray messages = json.getJSONArray("messages");
						List<ChatMessage> list = ChatModuleManager.getInstance().parseMessages(messages, 0);
						if (ObjectUtils.isNotEmpty(list)) {
							// Walks from the end, skipping nulls and comm type 8, and saves only
							// the first remaining message before sending the refresh broadcasts.
							for (int i = list.size() - 1; i >= 0; i--) {
								ChatMessage message = list.get(i);
								if (message == null) {
									continue;
								}
								if (message.getCommType() == 8) {
									continue;
								}
								message.setRoomID(messageroomid);
								ChatModuleManager.getInstance().saveLastMessage(message);
								ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
								ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
								break;
							}
						}
					} catch (Exception ignored) {
					}
				}

				@Override
				public void onError3(int statusCode, Map<String, Object> result) {
				}

				@Override
				public void onProgress(int statusCode, Map<String, Object> result) {
				}
			});
			asyncTask.executeTask("0", messageroomid, "0", "5");
		}
	}

	/**
	 * Sets fullScreenFlag when more than 600,000 ms (10 minutes) have passed since reqLastGkTime
	 * and a user is logged in.
	 */
	private void  checkFullScreenFlag() {
		long currenttime = System.currentTimeMillis();
		long lastTime = PrefsStore.getLong("reqLastGkTime", 0L);
		if ( currenttime - lastTime > 600000L) {
			if(ApplicationBase.getUserLoginInfo() != null){
				ApplicationBase.fullScreenFlag = true;
			}
		}
	}

	/**
	 * Runs on the io scheduler from doAfterAscTask. newPointCount restarts at 0 only when cached
	 * menu JSON exists; then the menu points, the stored top info and the nav points are processed
	 * in that order.
	 */
	private void updateRedPoints(VisitorNewCountBean visitorNewCountBean){
		String meMenuJson = PrefsStore.getString("my_menu_new", "");
		if (!TextUtils.isEmpty(meMenuJson)) {
			ArrayList<ArrayList<MeMenuBean>> meDataList = gson.fromJson(meMenuJson, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
			}.getType());
			newPointCount = 0;
			checkMeTopRedDot();
			updateMenuPoints(visitorNewCountBean,meDataList);
		}
		if (visitorNewCountBean != null && visitorNewCountBean.getMe_top_info() != null){
			PreferenceStore.getInstance().putString("me_ME_TOP_BINDER_TEXT", new GsonParser().toJson(visitorNewCountBean.getMe_top_info()));
		}
		updateNavRedPoints(visitorNewCountBean);
	}

	private void updateNavRedPoints(VisitorNewCountBean visitorNewCountBean){
		// Uses the stored nav list, or the built-in default list when nothing is stored.
		String meMenuJson = PreferenceStore.getInstance().getString("common_ME_CENTER_LIST_NAV", "[{\"icon\":\"http:\\/\\/img1.cdn.example\\/assets\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img1.cdn.example\\/assets\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img1.cdn.example\\/assets\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},{\"icon\":\"http:\\/\\/img1.cdn.example\\/assets\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]");
		if (!TextUtils.isEmpty(meMenuJson)) {
			ArrayList<MeNavBean> meDataList = gson.fromJson(meMenuJson, new TypeToken<ArrayList<MeNavBean>>() {}.getType());
			if (meDataList != null && meDataList.size() > 0) {
				for (int i = 0; i < meDataList.size(); i++) {
					MeNavBean me_item = meDataList.get(i);
					if (!TextUtils.isEmpty(me_item.getType())){
						// Only the watchman, income and payment entries get points, each compared
						// against its own stored key.
						switch (me_item.getType()){
							case "watchman":
								setNavPoint(me_item,"visitor_new_watchman",visitorNewCountBean.getWatchman());
								break;
							case "income":
								setNavPoint(me_item, "visitor_new_income", visitorNewCountBean.getIncome());
								break;
							case "payment":
								setNavPoint(me_item, "visitor_new_payment", visitorNewCountBean.getPayment());
								break;
							default:
						}
					}
				}
			}
		}
	}

	/**
	 * Shows a point that stays after the server count drops. For example, with seen = 3 and server
	 * = 5, it shows 5 and stores max 5; later, with server = 2, seen 3 is below max 5, so 5 is
	 * still shown.
	 */
	private void setMenuPointWithMax(MeMenuBean me_item, String type, int num) {
		int apiNum = PrefsStore.getInt(type, 0);
		if (apiNum < num) {
			// saveMaxPoint ignores values of zero or less, so a stored max never falls to zero
			// here.
			saveMaxPoint(type + "max", num);
			me_item.setNewPoint(num);
			++newPointCount;
		} else {//服务器数量未增加时使用本地记录的最大值
			int apiNumMax = PrefsStore.getInt(type + "max", 0);
			if (apiNum < apiNumMax) {
				me_item.setNewPoint(apiNumMax);
				++newPointCount;
			} else {
				me_item.setNewPoint(0);
			}
		}
	}

	/**
	 * Shows num only when it exceeds the count stored under type; stored 2 and num 4 show 4, while
	 * num 2 shows 0. Each shown point adds one to newPointCount.
	 */
	private void setMenuPoint(MeMenuBean me_item, String type, int num) {

		int apiNum = PrefsStore.getInt(type, 0);
		if (apiNum < num) {
			me_item.setNewPoint(num);
			++newPointCount;
		} else {
			me_item.setNewPoint(0);
		}
	}

	private void setNavPoint(MeNavBean me_item, String type, int num) {
		int apiNum = PrefsStore.getInt(type, 0);
		if (apiNum < num) {
			me_item.setNewPoint(num);
			++newPointCount;
		} else {
			me_item.setNewPoint(0);
		}
	}

	/**
	 * Each parent list in the menu must be non-null, because the inner loop reads its size
	 * directly.
	 */
	private void updateMenuPoints(VisitorNewCountBean visitorNewCountBean, ArrayList<ArrayList<MeMenuBean>> meDataList) {
		if (meDataList != null && meDataList.size() > 0) {
			for (int i = 0; i < meDataList.size(); i++) {
				ArrayList<MeMenuBean> parent = meDataList.get(i);
				for (int j = 0; j < parent.size(); j++) {
					MeMenuBean meMenuBean = parent.get(j);
					if (!TextUtils.isEmpty(meMenuBean.getType())) {
						switch (meMenuBean.getType()) {
							case "verify":
								// The verify point is set only when the certification center
								// switch is not "0".
								if (!"0".equals(ApplicationBase.getAppConfig().getShow_certification_center())) {
									setMenuPoint(meMenuBean, "red_point_verify", visitorNewCountBean.getVerify());
								}
								break;
							case "feedback":
								setMenuPoint(meMenuBean, "red_point_feedback", visitorNewCountBean.getFeedback());
								break;
							case "nobility":
								setMenuPoint(meMenuBean, "red_point_nobility", visitorNewCountBean.getNobility());
								break;
							case "settings":
								setMenuPoint(meMenuBean, "red_point_settings", visitorNewCountBean.getSettings());
								break;
							case "share":
								setMenuPoint(meMenuBean, "red_point_share", visitorNewCountBean.getShare());
								break;
							// Besides the point, the task entry copies the server's task list when
							// it is non-empty.
							case "task":
								setMenuPoint(meMenuBean, "red_point_task", visitorNewCountBean.getTask());
								if (visitorNewCountBean.getTasklist() != null && visitorNewCountBean.getTasklist().size() > 0) {
									meMenuBean.setTasklist(visitorNewCountBean.getTasklist());
								}
								break;
							case "visit":
								updateVisitorPoint(visitorNewCountBean, meMenuBean);
								break;
							case "super_name":
								setMenuPoint(meMenuBean, "super_name_red", visitorNewCountBean.getSuper_name());
								break;
							// The prop-shop keys include the user id, so each account keeps its
							// own seen and max counts.
							case "prop_shop":
								setMenuPointWithMax(meMenuBean, "props_stone_red" + UserSession.getInstance().getUserId(), visitorNewCountBean.getProp_shop());
								updateGoodsBean(meMenuBean, visitorNewCountBean, "props_stone_red" + UserSession.getInstance().getUserId());
								break;
							default:
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the server's new-visitor count to a per-user running total. For example, a stored 3 and
	 * a new "2" give 5. The newest visitor image is stored, and the badge shows the total.
	 */
	private void updateVisitorPoint(VisitorNewCountBean visitorNewCountBean, MeMenuBean meMenuBean) {
		if (!TextUtils.isEmpty(visitorNewCountBean.getVisitme().get_new())) {
			int newCount = Integer.parseInt(visitorNewCountBean.getVisitme().get_new());
			if (newCount > 0) {
				int total = PrefsStore.getInt("visitor_new_count" + UserSession.getInstance().getUserId(), 0) + newCount;
				PrefsStore.putInt("visitor_new_count" + UserSession.getInstance().getUserId(), total);
				PreferenceStore.getInstance().putString("visitor_header" + UserSession.getInstance().getUserId(), visitorNewCountBean.getVisitme().getImage());
			}
		}
		meMenuBean.setVisitorHeader(PreferenceStore.getInstance().getString("visitor_header" + UserSession.getInstance().getUserId(), ""));
		int count = PrefsStore.getInt("visitor_new_count" + UserSession.getInstance().getUserId(), 0);
		meMenuBean.setNewCount(count);
		if (count > 0) {
			++newPointCount;
		}
	}

	/**
	 * Hides the new-goods card when the stored seen goods id matches. A goods id of "0" is always
	 * shown, and a missing goods object clears the card.
	 */
	private void updateGoodsBean(MeMenuBean meMenuBean, VisitorNewCountBean visitorNewCountBean, String key) {
		String goodsId = PreferenceStore.getInstance().getValue(key + "goods");
		VisitorNewCountBean.NewGoodsBean newGoods = visitorNewCountBean.getNew_goods();
		if (newGoods == null) {
			meMenuBean.setGoodsBean(null);
		} else if ("0".equals(newGoods.getGoods_id())) {
			meMenuBean.setGoodsBean(visitorNewCountBean.getNew_goods());
		} else if (StringUtil.emptyIfNull(goodsId).equals(newGoods.getGoods_id())) {
			meMenuBean.setGoodsBean(null);
		} else {
			meMenuBean.setGoodsBean(visitorNewCountBean.getNew_goods());
		}
	}

	/**
	 * Only positive counts are stored as a max.
	 */
	private void saveMaxPoint(String key, int num) {
		if (num <= 0) {
			return;
		}
		PrefsStore.putInt(key, num);
	}

	/**
	 * State 1 opens the soft module with argument 0; any other state closes it.
	 */
	private void switchSoft(int state) {
		if (state == 1) {
			DorrerelInterface.openSoft(0);
		} else {
			DorrerelInterface.closeSoft();
		}
	}

	/**
	 * 下载轮询插件气泡图
	 */
	private void requestPacketsPic() {
		TaskRunner asyncTaskCall = new TaskRunner();
		asyncTaskCall.setMessage(new TaskMessage(Integer.valueOf(5)));
		asyncTaskCall.setListener(taskCallback);
		asyncTaskCall.execute();
	}

	/**
	 * Adds the sound and picture body parameters, with the first-blog picture sent as the first
	 * "pic[]" and the others following in task order.
	 */
	private void addUploadParams(RequestParams params, List<TaskEntity> taskEntities) {
		TaskEntity taskEntity;
		List<String> subPicList = new LinkedList<String>();
		String mainPic = null;
		for (int i = 0; i < taskEntities.size(); i++) {
			taskEntity = taskEntities.get(i);
			if (taskEntity != null) {
				if (taskEntity.getIsSoundTask() == 1) {
					params.addBodyParameter("sound", taskEntities.get(i).getTaskUploadPath());
					params.addBodyParameter("soundtime", taskEntities.get(i).getSoundTime());
				} else {
					String netUrl = taskEntity.getTaskUploadPath();
					if (StringUtils2.isNotEmpty(netUrl)) {
						if (taskEntity.getIsFirstBlog() == 1) {
							mainPic = netUrl;
						} else {
							subPicList.add(netUrl);
						}
					}
				}
			}
		}

		if (mainPic != null)
			params.addBodyParameter("pic[]", mainPic);
		int number = subPicList.size();
		for (int i = 0; i < number; i++) {
			params.addBodyParameter("pic[]", subPicList.get(i));
		}
		subPicList.clear();
	}

	/**
	 * Reloads the startup data on a new thread after a user change.
	 */
	public void switchUser() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StartupLoader.load();
			}
		}).start();
	}

	/**
	 * Builds the publish parameters from uploaded network paths. Width and height are added only
	 * when the blog has exactly one picture, and the main picture is added first among the "pic[]"
	 * values.
	 */
	private void addPublishParams(RequestParams params, BlogEntity topBlog, List<TaskEntity> taskEntities) {
		TaskEntity taskEntity;
		List<String> subPicList = new LinkedList<String>();
		String mainPic = null;
		for (int i = 0, size = taskEntities.size(); i < size; i++) {
			taskEntity = taskEntities.get(i);
			if (taskEntity != null) {
				if (taskEntity.getFiletype() == 0) {
					String netUrl = taskEntity.getNetPath();
					if (StringUtils2.isNotEmpty(netUrl)) {
						if (taskEntity.getIsFirstBlog() == 1) {
							mainPic = netUrl;
						} else {
							subPicList.add(netUrl);
						}
					}
				} else if (taskEntity.getFiletype() == 1) {
					params.addBodyParameter("sound", taskEntity.getNetPath());
				}
			}
		}

		if (topBlog.getPic_nums() == 1) {
			params.addBodyParameter("width", topBlog.getPicture_size().getWidth());
			params.addBodyParameter("height", topBlog.getPicture_size().getHeight());
		}

		params.addBodyParameter("soundtime", topBlog.getSoundtime());
		params.addBodyParameter("description", topBlog.getDescription());

		if (mainPic != null) {
			params.addBodyParameter("pic[]", mainPic);
		}

		int number = subPicList.size();
		for (int i = 0; i < number; i++) {
			params.addBodyParameter("pic[]", subPicList.get(i));
		}
		subPicList.clear();
	}

}
