/*
 * Runs the About screen: a version label, rows that open the policy pages, the filing-information
 * page, the app market and the upgrade flow, and red dots for unread items. A policy dot shows
 * while the newest policy version stored in preferences differs from the last version the user
 * opened. The same red-dot check runs again in onResume and whenever the upgrade event arrives. A
 * manual upgrade check runs on a TaskRunner through upgradeListener. A confirmed download reports
 * progress, completion and failure to updateHandler as message codes, and completion leads to a
 * confirm dialog that installs the downloaded APK.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.HttpClient;
import com.obdario.common.ChatUiStrings;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonHelper;
import com.obdario.pushlib.RomDetector;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.init.ServerListParser;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTools;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.share.NewFlagStore;
import com.obdario.view.BaseActivity;
import com.dorrerel.http.NetState;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class SetAboutActivity extends BaseActivity {
	private TextView liaobaText;
	private RelativeLayout specificationLayout;
	private RelativeLayout privacyLayout;//隐私协议
	private RelativeLayout upgradeLayout;
	private RelativeLayout agreeLayout;//服务协议
	private View storeLayout;
	private ImageView upgradeNewIcon;
	private ImageView privacyNewIcon;//隐私协议更新小红点
	private ImageView userPolicyNewIcon;//用户服务协议协议更新小红点
	/**
	 * Set from the download-complete message and read later, when the user confirms the install
	 * dialog, to build the install intent.
	 */
	private String pendingApkPath;// pending installation apk path
	private CommonTitleView titleView;//标题
	
	/**
	 * Its about-new flag is only cleared here, when refreshUpgradeViews finds Upgrade.update is
	 * not 1.
	 */
	NewFlagStore upgradeChecker = new NewFlagStore();
	
	/**
	 * Returns false when no newest privacy version is stored. Otherwise it compares that version
	 * with the read version in PrefsStore, defaulting to "", so a newest version of "3" with
	 * nothing read yet gives true.
	 */
	private boolean hasNewPrivacyPolicy() {
		String newPrivacyVersion = PreferenceStore.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
		if(StringUtils2.isBlank(newPrivacyVersion)) {
			return false;
		}
		if(!newPrivacyVersion.equals(PrefsStore.getString("read_user_privacy_version", ""))){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Needs titleView from initTitle and binds every row view that bindClickListeners later uses,
	 * so it must run between those two calls.
	 */
	private void init() {
		titleView.getTv_title().setText("关于陌生");
		storeLayout = findViewById(R.id.set_app_store_layout);
		liaobaText = (TextView) findViewById(R.id.set_about_liaoba_text);
		specificationLayout = (RelativeLayout) findViewById(R.id.set_about_specification_layout);
		agreeLayout = (RelativeLayout) findViewById(R.id.set_about_agree_layout);
		privacyLayout = (RelativeLayout) findViewById(R.id.set_about_privacy_layout);
		upgradeLayout = (RelativeLayout) findViewById(com.obdario.R.id.layout_upgrade);
		upgradeNewIcon = (ImageView) findViewById(com.obdario.R.id.iv_upgrade_new);
		userPolicyNewIcon = (ImageView) findViewById(R.id.img_user_policy_newico);
		privacyNewIcon = (ImageView) findViewById(R.id.img_user_privacy_newico);
		liaobaText.setText("版本:" + AppTools.getVersionName());
		findViewById(R.id.rel_record_information).setOnClickListener(clickListener);
		// When the user's gender is "1", the app-market row is always hidden; otherwise it shows
		// only when RomDetector reports one of the three checked ROM families.
		if("1".equals(ApplicationBase.getUserInfo().getGender())){
			storeLayout.setVisibility(View.GONE);
		}else{
			if (RomDetector.isHuawei() || RomDetector.isOppo() || RomDetector.isVivo()){
				storeLayout.setVisibility(View.VISIBLE);
			}else {
				storeLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Looks up the shared title bar and makes its left icon close the screen; init depends on
	 * titleView being set here first.
	 */
	private void initTitle() {
		titleView = findViewById(com.zq.ms.R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("关于陌生");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Same rule as hasNewPrivacyPolicy, except that the read version also lives in PreferenceStore
	 * under its own key, not in PrefsStore.
	 */
	private boolean hasNewUserPolicy() {
		String newUserPolicyVersion = PreferenceStore.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
		if(StringUtils2.isBlank(newUserPolicyVersion)) {
			return false;
		}
		String readUserPolicyVersion = PreferenceStore.getInstance().getString("common_KEY_READ_USER_POLICY");
		if(!newUserPolicyVersion.equals(readUserPolicyVersion)) {
			return true;
		}else {
			return false;
		}
	}
	// 设置监听器
	private void bindClickListeners() {
		privacyLayout.setOnClickListener(clickListener);
		agreeLayout.setOnClickListener(clickListener);
		storeLayout.setOnClickListener(clickListener);
		specificationLayout.setOnClickListener(clickListener);// 使用规则
		upgradeLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Recomputes all three red dots from current state: the upgrade dot from the static
	 * Upgrade.update flag, and the two policy dots from the version comparisons.
	 */
	private void refreshUpgradeViews() {
		
		if (Upgrade.update == 1) {
			upgradeNewIcon.setVisibility(View.VISIBLE);
		} else {
			upgradeNewIcon.setVisibility(View.GONE);
			if (upgradeChecker != null) {
				upgradeChecker.setAboutNew(false);
			}
		}
		if(hasNewUserPolicy()) {
			userPolicyNewIcon.setVisibility(View.VISIBLE);
		}else {
			userPolicyNewIcon.setVisibility(View.GONE);
		}
		if(hasNewPrivacyPolicy()) {
			privacyNewIcon.setVisibility(View.VISIBLE);
		}else {
			privacyNewIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the ok choice acts; it needs a ready SD card and then downloads from the static
	 * ServerListParser.downloadUrl, with progress reported to updateHandler.
	 */
	private void showUpgradeDialog() {
		CustomizeDialogs customizeDialogs = new CustomizeDialogs(SetAboutActivity.this);
		customizeDialogs.setIcon(SystemEnum.DialogsIco.Logo);
		customizeDialogs.setTitle("升级提示");
		customizeDialogs.setMessageText(Upgrade.update_desc);
		customizeDialogs.applyButtonType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.DialogPickListener() {

			@Override
			public void onPick(SystemEnum.DialogPick dialogPick, CustomizeDialogs customizeDialogs, Object obj, Object obj1) {
				if (dialogPick.equals(SystemEnum.DialogPick.ok)) {
					if (MediaManager.isSdCardReady()) {
						// Made non-cancelable so the progress dialog stays up until the handler
						// cancels it on completion or failure.
						getProgressDialog().setCancelable(false);
						getProgressDialog().setTitle("正在下载最新版本，请稍候...");
						getProgressDialog().show();
						FileDownloader downloader = new FileDownloader(ServerListParser.downloadUrl, updateHandler);
						downloader.startDownload();
					} else {
						ToastHelper.getInstance().showBottomToast(SetAboutActivity.this, "SD卡不可用,请先插入SD卡");
					}
				}
			}
		});
		customizeDialogs.show();
	}

	/**
	 * Receives download progress and results from FileDownloader, plus code 2 from
	 * upgradeListener, and turns each into UI on the main thread.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// arg1 carries the download percentage, so arg1 = 40 sets the title to read 40
				// percent downloaded.
				case 2022: {
					getProgressDialog().setTitle("已下载 " + msg.arg1 + "%...");
					break;
				}
				case 2023: {
					// save apk path for later use
					getProgressDialog().cancel();
					// msg.obj holds the downloaded file path; it is kept in a field because the
					// install runs later, inside the dialog callback.
					pendingApkPath = (String) msg.obj;
					CustomizeDialogs customizeDialogs = new CustomizeDialogs(SetAboutActivity.this);
					customizeDialogs.setIcon(SystemEnum.DialogsIco.Logo);
					customizeDialogs.setTitle("安装陌生");
					customizeDialogs.setMessageText("确定要安装最新版本的陌生?");
					customizeDialogs.applyButtonType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.DialogPickListener() {
						@Override
						public void onPick(SystemEnum.DialogPick dialogPick, CustomizeDialogs customizeDialogs, Object obj, Object obj1) {
							if (dialogPick.equals(SystemEnum.DialogPick.ok)) {
								Intent localIntent = new Intent();
								localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								localIntent.setAction("android.intent.action.VIEW");
								File targetFile = new File(pendingApkPath);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									Uri apkUri = FileProvider.getUriForFile(SetAboutActivity.this, AppTools.getPackageName() + ".fileprovider", targetFile);
									localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
								} else {
									localIntent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
								}
								startActivity(localIntent);
							}
						}
					});
					customizeDialogs.show();
					break;
				}
				case 2024: {
					// Closes the progress dialog before the failure toast, so the screen is not
					// left blocked.
					getProgressDialog().cancel();
					ToastHelper.getInstance().showBottomToast(SetAboutActivity.this, "升级文件下载失败,请确保网络连接正常");
					break;
				}
				// Sent by upgradeListener when the server reports update value 1 or 2, and hands
				// the upgrade to VersionUpgradeActivity.
				case 2:{
					Intent intent = new Intent(SetAboutActivity.this,VersionUpgradeActivity.class);
					startActivity(intent);
				}
			}
		};
	};

	/**
	 * Shared click handler for every row; it dispatches on the clicked view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case com.obdario.R.id.layout_upgrade:
					// Stops with a toast when there is no connection, so the upgrade route is not
					// opened offline.
					if (!NetState.checkNetConnection()) {
						ToastUtil.showToast("网络异常，请检测网络");
						return;
					}
					NavigationHelper.handleUrl("obdario://upgrade", SetAboutActivity.this);
					break;
				case R.id.rel_record_information://备案信息

					NavigationHelper.handleUrl("webview://http://m."+CommonUtils.getWebsiteUrl()+"/h5/app-filings-h5/index.php?show_web_error=0",SetAboutActivity.this);
					break;
				case R.id.set_about_specification_layout:
					NavigationHelper.handleUrl("webview://http://user."+CommonUtils.getWebsiteUrl()+"/standard.php",SetAboutActivity.this);
					break;
				case R.id.set_about_agree_layout:
					// The version is marked read before opening the page, so the dot is already
					// gone when onResume refreshes the views on return.
					markUserPolicyRead();
					Intent intent = new Intent(SetAboutActivity.this,SetHelpActivity.class);
					intent.putExtra("helpName", "agree");
					startActivity(intent);
					break;
				case R.id.set_about_privacy_layout:
					// Same ordering as the user-policy row: mark it read first, then open the
					// page, so onResume hides the privacy dot.
					markPrivacyPolicyRead();
					intent = new Intent(SetAboutActivity.this,SetHelpActivity.class);
					intent.putExtra("url", ChatUiStrings.PrivacyPolicyUrl);
					startActivity(intent);
					break;
				case R.id.set_app_store_layout://应用市场
					CommonHelper.openMarket(SetAboutActivity.this, SetAboutActivity.this.getPackageName());
					break;
			}
		}
	};
	
	/**
	 * Writes the newest privacy version into PrefsStore, the same store hasNewPrivacyPolicy reads;
	 * it does nothing when no newest version is stored or it already matches.
	 */
	private void markPrivacyPolicyRead() {
		String newPrivacyVersion = PreferenceStore.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
		if(StringUtils2.isBlank(newPrivacyVersion)) {
			return;
		}
		if(!newPrivacyVersion.equals(PrefsStore.getString("read_user_privacy_version", ""))){
			PrefsStore.commitString("read_user_privacy_version", newPrivacyVersion);
		}
	}
	
	/**
	 * Stores the newest user-policy version as read through an asynchronous put; it skips the
	 * write when no newest version exists or it already matches.
	 */
	private void markUserPolicyRead() {
		String newUserPolicyVersion = PreferenceStore.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
		if(StringUtils2.isBlank(newUserPolicyVersion)) {
			return;
		}
		String readUserPolicyVersion = PreferenceStore.getInstance().getString("common_KEY_READ_USER_POLICY");
		if(!newUserPolicyVersion.equals(readUserPolicyVersion)) {
			PreferenceStore.getInstance().putStringAsync("common_KEY_READ_USER_POLICY", newUserPolicyVersion);
		}
	}


	/**
	 * Registered as both listeners of the TaskRunner, so onComplete branches on fromHandler to
	 * tell the worker step from the step that acts on the handler side.
	 */
	CompletionListener upgradeListener = new CompletionListener() {
		@Override
		public void onComplete(TaskMessage taskMessage) {
			// Worker step: runs the blocking upgrade request, parses the reply into the static
			// Upgrade fields, and queues messages whose arg1 false marks a toast.
			if (!taskMessage.fromHandler) {
				HttpClient.ApiResponse response = ApiRequests.checkUpgrade("");
				if(response.success) {
					AppLogs.logWarningWithTag("linxiao", "手动点击版本检测服务器返回信息为="+response.data);
					new NavigationHelper().parseUpgradeInfo(response.data);
					// A value of 0 queues the up-to-date toast text; 1 or 2 posts code 2 to
					// updateHandler instead. Any other value queues nothing.
					if (Upgrade.update == 0) {
						taskMessage.getRunner().enqueue(new TaskMessage(false,  AndroidUtils.getString5(R.string.settingtop_checkupload_success)));
					}else if(Upgrade.update == 1 || Upgrade.update == 2) {
						android.os.Message msg = new android.os.Message();
						msg.what=2;
						updateHandler.sendMessage(msg);
					}
				}else {
					taskMessage.getRunner().enqueue(new TaskMessage(false, AndroidUtils.getString5(R.string.http_network_error)));
				}
				// Called on both success and failure, so any queued message reaches the
				// handler-side branch.
				taskMessage.getRunner().postToHandler();
			} else {
				// Handler step: arg1 false means arg2 is toast text; any other arg1 opens the
				// upgrade dialog.
				if (taskMessage.getArg1() != null) {
					if (taskMessage.getArg1().equals(false)) {
						ToastHelper.getInstance().showBottomToast(SetAboutActivity.this, taskMessage.getArg2().toString());
					} else {
						// arg2 is read as an array holding the download URL at index 0 and the
						// description at index 1; when it is null, the URL and description already
						// stored in ServerListParser are reused.
						Object[] obj2 = (Object[]) taskMessage.getArg2();
						if (obj2 != null) {
							String url = (String) obj2[0];
							ServerListParser.description = (String) obj2[1];
							ServerListParser.downloadUrl = url;
						}
						String downloadUrl = ServerListParser.description;
						showUpgradeDialog();
					}
				}
			}
		}
	};
	
	/**
	 * Each call builds a new TaskRunner, so repeated calls run independent checks.
	 */
	public void startUpgradeCheck() {
		TaskRunner taskRunner = new TaskRunner();
		taskRunner.setListeners(upgradeListener, upgradeListener);
		taskRunner.startWorker();
	}
	
	/**
	 * Runs the upgrade check right away only when the launching intent sets check_upgrade to true.
	 */
	public void checkUpgradeFromIntent(){
		if (getIntent().getBooleanExtra("check_upgrade", false)) {
			startUpgradeCheck();
		}
	}

	/**
	 * The order matters: initTitle sets titleView, init binds the views and bindClickListeners
	 * needs them, and only then can an upgrade check started from the intent show its UI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set_about);
		initTitle();
		init();
		bindClickListeners();
		SetActivityBackBound(null);
		checkUpgradeFromIntent();
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		switch (event.getKey()) {
			case "EVENT_CODE_0062":
				refreshUpgradeViews();
				break;
			default:
				break;
		}
	}

	/**
	 * Refreshing here clears the dots after the user returns from a policy page marked read.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshUpgradeViews();
	}

}
