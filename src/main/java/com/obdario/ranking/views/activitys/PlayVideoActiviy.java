/*
 * Plays a chat video full screen, first fetching it with the system DownloadManager when the path
 * starts with http. onCreate reads the message id, index, cover URL and path from the intent and
 * shows the cover as background. A local path plays at once; for a URL, a stored download record
 * decides between playing the saved file and waiting, which registers a completion receiver,
 * re-enqueues the download when it is absent, failed or paused, and polls progress every 500 ms.
 * On success the receiver records the path, releases the receiver and scheduler, plays the file,
 * and may start a 15-second check that can mark the message, delete the file and close the screen.
 * An RxBus subscription shows a retract dialog, and onDestroy releases the download resources and
 * that subscription.
 */
package com.obdario.ranking.views.activitys;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.DownloadsDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.db.DBManager;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CheckQuickMessageEnabled;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;
import com.yqritc.scalablevideoview.ScalableVideoView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 播放视频的Activity
 */
public class PlayVideoActiviy extends BaseActivity {

	public final static String TAG = "PlayVideoActiviy";

	public static final String EXTRA_FILE_PATH = "file_path";

	public static final String EXTRA_MSG_ID = "msgId";

	private ScalableVideoView videoView;

	private String mFileSourcePath;

	/**
	 * -1 means no download is known; the value comes from the stored record or from enqueue, and
	 * completion broadcasts are matched against it.
	 */
	private long downloadId = -1;
	/**
	 * Local target file of the download, which the completion handler plays, saves and may later
	 * delete.
	 */
	private String filePath = null;
	private DownloadManager downloadManager;
	private RoundProgressBar progressView;
	private CheckQuickMessageEnabled downloadProgressHelper;
	private DownloadsDao downloadsDao;
	private DownloadCompleteReceiver downloadReceiver;

	/**
	 * Progress poller; created only while a download is awaited and shut down in
	 * releaseDownloadResources.
	 */
	private ScheduledExecutorService scheduler;

	private String msgId;

	private String coverUrl = "";

	private FrameLayout rootBox;

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()//
			.showImageOnLoading(R.drawable.ms_common_def_header)//
			.showImageOnFail(R.drawable.ms_common_def_header)//
			.cacheInMemory(true)//
			.cacheOnDisk(true)//
			.imageScaleType(ImageScaleType.EXACTLY)//
			.build();
	public static final int MSG_FINISH = 1;
	/**
	 * Set once the retract dialog appears; the delayed check then skips its own finish so the
	 * dialog's button closes the screen.
	 */
	private boolean retractDialogShown = false;
	/**
	 * Intent extra "index", default 0; only the value 1 makes the completion handler save the path
	 * through PrefsStore.
	 */
	private int index;
	private Observable<EventMsg> eventObservable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgId = getIntent().getStringExtra("msgId");
		index = getIntent().getIntExtra("index",0);
		coverUrl = getIntent().getStringExtra("cover_url");
		mFileSourcePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
		AppLogs.logError("视频file source path: " + mFileSourcePath);
		// Both extras are required; without either, the activity shows a message and closes before
		// any layout is set.
		if (TextUtils.isEmpty(mFileSourcePath)||TextUtils.isEmpty(msgId)) {
			showToastResId(R.string.video_file_not_exists);
			finish();
			return;
		}
		setContentView(R.layout.activity_play_video);
		rootBox = findViewById(R.id.root_box);
		// When a cover URL is given, the image is loaded asynchronously and becomes the root
		// background until playVideo clears it.
		if(!com.obdario.common.util.StringUtils2.isEmptyValue(coverUrl)){
			ImageLoader.getInstance().loadImage(coverUrl,displayOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					rootBox.setBackground(drawable);
				}
				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}
		videoView = (ScalableVideoView) findViewById(R.id.video_view);
		try {
			videoView.setDataSource("");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		progressView = (RoundProgressBar) findViewById(R.id.progressView);

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadProgressHelper = new CheckQuickMessageEnabled(downloadManager);
		// The download table is opened in the database selected by the stored user id.
		downloadsDao = new DownloadsDao(DBManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), this);

		// 网络端视频先下载，否则直接播放
		if (mFileSourcePath.startsWith("http")) {
			boolean isDownloading = false;
			// An existing record supplies the earlier download id and target path for this URL.
			DownloadsDao.DownloadInfo downloadInfo = downloadsDao.getDownloadInfoByUrl(mFileSourcePath);
			if (downloadInfo != null) {
				downloadId = downloadInfo.getDownloadId();
				filePath = downloadInfo.getFilePath();
			}

			int status = -1;
			if (downloadId != -1) {
				status = downloadProgressHelper.getDownloadStatus(downloadId);
			}

			// Cases: no record gives status -1, so it waits and enqueues; a record whose download
			// is running waits without enqueueing; a record whose download succeeded plays the
			// saved file.
			if (downloadInfo == null || isDownloadInProgress(status)) {
				isDownloading = true;
			}

			AppLogs.logError("====isDownloading====="+isDownloading);

			if (isDownloading) {
				downloadReceiver = new DownloadCompleteReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				registerReceiver(downloadReceiver, filter);

				// 未下载、下载失败或暂停时重新下载
				if (status == -1 || status == DownloadManager.STATUS_FAILED
						|| status == DownloadManager.STATUS_PAUSED) {
					try {
						// Enqueues a fresh download and replaces downloadId and filePath, so the
						// receiver waits for the new id; any exception is ignored.
						playNextGiftAnimation();
					} catch (Exception e) {
					}
				}

				scheduler = Executors.newScheduledThreadPool(3);
				// First poll runs immediately and then every 500 ms; each run posts a UI update
				// through removeAddedGiftViews.
				scheduler.scheduleAtFixedRate(new ProgressUpdateTask(this), 0, 500, TimeUnit.MILLISECONDS);

			} else {
				// Reached only when a record exists and its download reports STATUS_SUCCESSFUL.
				playVideo(downloadInfo.getFilePath());
			}
		} else {
			AppLogs.logError("==2222222222===mFileSourcePath===="+mFileSourcePath);

			playVideo(mFileSourcePath);
		}

		subscribeRetractEvents();
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			// Broadcasts for other downloads, or without an id, are ignored.
			if (id != -1 && id == downloadId) {
				int status = downloadProgressHelper.getDownloadStatus(id);
				// Only a successful status is acted on; for any other status the receiver and
				// poller stay as they are.
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// 把下载好的视频路径告知当前聊天页
					NewChatActivity currentChat = NewChatBaseActivity.currentChat;
					if(currentChat != null) {
						currentChat.updateVideoFilePath(msgId, filePath);
					}

					if(index == 1){
						if(com.obdario.common.util.StringUtils2.isNotEmptyValue(msgId)){
							PrefsStore.saveVideoPath(msgId,filePath);
						}

					}

					// Released before playing, which stops further polling whose UI update would
					// otherwise make the progress view visible again.
					releaseDownloadResources();
					progressView.setVisibility(View.GONE);
					playVideo(filePath);
					AppLogs.logError("==1111111111===mFilePath===="+filePath);
					AppLogs.logError("==1111111111===mFileSourcePath===="+mFileSourcePath);
					if(NewChatBaseActivity.currentChat != null) {
						// Runs only while a chat screen is current, on a background thread that
						// sleeps fifteen times for one second; an interrupt ends the wait early
						// and the check still runs.
						new Thread() {
							public int secondsLeft = 15;
							@Override
							public void run() {
								try {
									while (secondsLeft > 0) {
										Thread.sleep(1000);
										--secondsLeft;
									}
								} catch (InterruptedException e1) {
								}
								ChatMessageDao messageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
								ChatMessage message = messageDao.getMessageByMsgId(msgId);
								// A message with a server id and send type "send" is left
								// untouched.
								if (message != null && StringUtils2.isNotEmpty(message.getServerId()) && "send".equals(message.getMsgSendType())){
									return;
								}else{
									// A message whose video info exists and whose burn flag is not
									// "1" is also left untouched; a missing message or missing
									// video info falls through.
									if (message != null && message.getUserExt() != null && message.getUserExt().getVideo_info() != null && !"1".equals(message.getUserExt().getVideo_info().getIs_burn())){
										return;
									}
									// Otherwise the message is set to state 6, the downloaded file
									// is deleted and a fireMessage broadcast carries the message
									// id.
									messageDao.updateState(msgId,6);
									FileStorageUtils.deleteFile(filePath);
									Intent intent = new Intent(BroadcastActions.fireMessage);
									intent.putExtra("msgId",msgId);
									BroadcastSender.sendIntent(intent);
									// Finishing goes through the main-thread handler because this
									// code runs on the background thread.
									if (!retractDialogShown){
										handler.sendEmptyMessage(MSG_FINISH);
									}
								}
							}
						}.start();
					}
				}
			}
		}
	}

	/**
	 * Starts the download: creates the received-video directory if needed, targets a new file
	 * named by the current millisecond time plus .mp4, enqueues a request hidden from the
	 * downloads UI and notifications, and stores id, path and URL in the download table.
	 */
	private void playNextGiftAnimation() {
		// 开始下载
		File nextFile;
		File localDir = new File(FileManager.receivedSmallVideoDir);

		if (!localDir.exists() || !localDir.isDirectory()) {
			localDir.mkdirs();
		}

		nextFile = new File(localDir, System.currentTimeMillis() + ".mp4");
		filePath = nextFile.getPath();

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mFileSourcePath));
		request.setDestinationUri(Uri.fromFile(nextFile));
		request.setVisibleInDownloadsUi(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

		downloadId = downloadManager.enqueue(request);

		AppLogs.logErrorWithTag(TAG, "download file path = " + filePath);
		AppLogs.logErrorWithTag(TAG, "download file downloadId = " + downloadId);

		DownloadsDao.DownloadInfo info = new DownloadsDao.DownloadInfo();
		info.setDownloadId(downloadId);
		info.setFilePath(filePath);
		info.setFileUrl(mFileSourcePath);
		downloadsDao.update(info);
	}

	/**
	 * Holds the activity weakly so the scheduled task does not keep it reachable; once the
	 * reference is cleared each run does nothing.
	 */
	static class ProgressUpdateTask implements Runnable {
		private WeakReference<Activity> activityRef;

		public ProgressUpdateTask(Activity activityRef) {
			super();
			this.activityRef = new WeakReference<>(activityRef);
		}

		@Override
		public void run() {
			Activity activity = activityRef.get();
			if (activity != null && activity instanceof PlayVideoActiviy) {
				((PlayVideoActiviy) activity).removeAddedGiftViews();
			}
		}
	}

	private void subscribeRetractEvents() {
		// Events are keyed by this class's name; type 1 runs the video view calls guarded by b()
		// and then shows the retract dialog, and other types are ignored.
		eventObservable = RxBus2.getInstance().observe(PlayVideoActiviy.class.getName());
		eventObservable.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg eventMsg) {
				switch (eventMsg.getType()) {
					case 1://如果是因为撤回关闭
						if (videoView != null && videoView.b()){
							videoView.a(0);
							videoView.i();
						}
						showRetractDialog("消息已撤回");
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Any status except STATUS_SUCCESSFUL returns true, including -1 for an unknown download, as
	 * well as pending, running, paused and failed.
	 */
	public static boolean isDownloadInProgress(int status) {
		if (status != DownloadManager.STATUS_SUCCESSFUL) {
			return true;
		}
		return false;
	}

	/**
	 * Each resource is nulled after release, so a call from the completion receiver followed by
	 * one from onDestroy releases each only once.
	 */
	private void releaseDownloadResources() {

		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}

		if (scheduler != null) {
			scheduler.shutdown();
			scheduler = null;
		}
	}

	/**
	 * Non-positive sizes give 0 and a downloaded count above the total is capped at 100; otherwise
	 * the ratio is truncated, for example 1,536 of 4,096 bytes gives 37.5, returned as 37.
	 */
	public static int computeProgressPercent(long downloaded, long total) {
		if (downloaded <= 0 || total <= 0) {
			return 0;
		} else {
			if (downloaded > total) {
				return 100;
			} else {
				return (int) (((double) downloaded / total) * 100);
			}
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo(final String path) {

		if (videoView != null) {

			// The setup runs later on the UI thread through the view's message queue; it clears
			// the cover background, sets the path with looping, and reports any exception with a
			// toast instead of propagating it.
			videoView.post(new Runnable() {

				@Override
				public void run() {
					try {
						rootBox.setBackground(null);
						videoView.setCallBack(dialogCallback);
						videoView.g();
						videoView.setDataSource(path);
						videoView.setLooping(true);
						videoView.d();
						videoView.h();
					} catch (Exception e) {
						e.printStackTrace();
						showToastResId(R.string.play_video_failed);
					}
				}
			});

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity directly and reports the key as handled, so default back
		// handling is not used.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void removeAddedGiftViews () {

		// Called from the polling thread, so the work is moved to the UI thread; elements 0 and 1
		// of getBytesAndStatus are passed as downloaded and total bytes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressView.setVisibility(View.VISIBLE);
				int[] bytesSize =  downloadProgressHelper.getBytesAndStatus(downloadId);
				int percent = computeProgressPercent(bytesSize[0], bytesSize[1]);
				progressView.setProgress(percent);
			}
		});
	}

	@Override
	public void finish() {
		// The view is released and nulled here, so the retract handler's null check skips it
		// afterwards.
		if (videoView != null) {
			if(videoView.b()) {
				videoView.a(0);
				videoView.i();
			}
			videoView.f();
			videoView = null;
		}
		super.finish();
	}

	public void onClick(View view) {
		finish();
	}

	private ProgressListener dialogCallback = new ProgressListener() {
		@Override
		public void onProgress(int stage, Object info) {
			// Only stage 100 is matched, where the info is cast to Boolean.
			switch (stage) {
				case 100:
					((Boolean) info).booleanValue();
					break;
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so MSG_FINISH from the delayed-check thread is
	 * handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FINISH){
				finish();
			}
		}
	};
	private void showRetractDialog(String msg){
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("撤回提示");
		dialogs.setMessageText(msg);
		dialogs.setCanceledOnTouchOutside(false);
		// Back and outside touches cannot dismiss the dialog; only the OK pick closes the screen.
		dialogs.setCancelable(false);
		dialogs.setButtonTexts("确定",null,null);
		dialogs.setDialogType(DialogEnum.DialogType.ok, (performedAction, dlg, source, extra) -> {
			if (DialogEnum.DialogPick.ok.equals(performedAction)) {
				finish();
			}
		});
		dialogs.show();
		// Also stores retract_first as false and marks the dialog as shown for the delayed check.
		PrefsStore.commitBoolean("retract_first", false);
		retractDialogShown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 当前Activity进入资源回收
		releaseDownloadResources();
		if (eventObservable!= null){
			RxBus2.getInstance().unregister(PlayVideoActiviy.class.getName(), eventObservable);
		}
	}
}
