/*
 * Uploads the album photos from the "selectPhotos" intent extra one at a time and shows their
 * progress in a grid. uploadNextPhoto marks the first waiting photo and calls uploadPhoto, whose
 * thread scales a copy into the image cache, uploads it through AliOssHelper and registers it with
 * ApiRequests.uploadAlbumPhoto. The thread then posts to uiHandler, which stores the new flag and
 * calls uploadNextPhoto again. When every photo has flag 2 the activity finishes itself, and
 * leaving earlier asks for confirmation.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.cache.AlbumCache;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.UploadPhotoAdapter;
import com.obdario.view.custom.GragGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 相册照片上传页面
 *
 */
public class View_UserAlbumUpload extends BaseActivity implements View.OnClickListener {

	/**
	 * Photo list from the intent, also handed to the adapter. Each flag is 0 while waiting, 1
	 * while uploading, 2 when uploaded and 3 after a failure.
	 */
	private ArrayList<DragUserAlbumInfo> selectedPhotos;
	private Boolean onlyForMe = false;
	private TextView titleView;
	private GragGridView photoGrid;
	private UploadPhotoAdapter photoAdapter;
	private CustomObdarioDialogs dialog;

	/**
	 * Counts non-null photos whose flag is not 2, meaning not yet uploaded; confirmCancel uses the
	 * count.
	 */
	private int playNextGiftAnimation() {
		int flagCount = 0;
		for (int i = 0; i < selectedPhotos.size(); i++) {
			DragUserAlbumInfo userAlbumInfo = selectedPhotos.get(i);
			if (userAlbumInfo != null && userAlbumInfo.flag != 2) {
				flagCount = flagCount + 1;
			}
		}
		return flagCount;
	}

	private void confirmCancel() {
		int flag = playNextGiftAnimation();
		// With unfinished photos the user must confirm, and the count goes into the message: flags
		// 2, 1, 0 give 2. With none, the page closes at once.
		if (flag > 0) {
			if (dialog == null) {
				dialog = new CustomObdarioDialogs(this);
			} else {
				// A dialog already shown is cancelled before it is set up again.
				dialog.cancel();
			}
			dialog.setTitle("");
			dialog.setMessageText(ApplicationUtils.formatStringById(R.string.album_photo_upload_cancel_show, flag));
			dialog.setCancelable(true);
			dialog.setButtonTexts("", "", null);
			dialog.setDialogType(com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

				@Override
				public void EventActivated(com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object eventArg, Object eventArgAssist) {
					if (CustomzieHelp.DialogPick.ok.equals(pick)) {
						View_UserAlbumUpload.this.dialog.cancel();
						View_UserAlbumUpload.this.finish();
					}
				}
			});
			dialog.show();
		} else {
			if (dialog != null)
				dialog.cancel();
			finish();
		}
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("");
		photoGrid = (GragGridView) findViewById(R.id.user_photo_gridview_upload);
		photoAdapter = new UploadPhotoAdapter(this, selectedPhotos, callback);
		photoGrid.setSelector(new ColorDrawable(0));
		photoGrid.setAdapter(photoAdapter);
		// The first upload starts as soon as the grid is bound, so selectedPhotos must already be
		// read from the intent.
		uploadNextPhoto();
	}

	/**
	 * 传下一张照片
	 */
	private void uploadNextPhoto() {
		if (selectedPhotos != null) {
			int totalSize = selectedPhotos.size();
			  if (totalSize > 0) { 
			   // i counts uploaded photos seen before the loop stops. It reaches totalSize only
			   // when no photo was started and every entry is non-null with flag 2.
			   int i = 0; 
			   for (DragUserAlbumInfo info : selectedPhotos) { 
			    if (info == null) continue; 
			      // Only one waiting photo starts per call; the next call comes from uiHandler
			      // once this upload reports back.
			      if (info.flag == 0) { 
			     info.flag = 1; 
			       photoAdapter.refresh(); 
			       this.uploadPhoto(info); 
			       break; 
			      } else if (info.flag == 2) { 
			        i++;
			      } 
			   } 
			   // Failed photos keep the page open: flags 2, 3, 2 give i = 2, not 3.
			   if (i == totalSize) { 
			    finish(); 
			   } 
		  }
		}
	}

	/**
	 * 文件拷贝到上传文件夹
	 */
	private String copyToUploadDir(String oldPath) {
		// Runs on the upload thread; the target is the image cache directory plus the source's
		// file name.
		String fileName = MediaManager.extractFileName(oldPath);
		String upfilepath = FileManager.imageCacheDir + "/" + fileName;
		if ((oldPath != null) && (oldPath.equals(upfilepath))) {
			return upfilepath;
		}
		boolean flag = FileUtils.fileExists(upfilepath);
		AppLogs.logError("==相册===oldPath=====" + oldPath + "   upfilepath==" + upfilepath);
		// An existing file with that name is reused without scaling again. Otherwise the source is
		// scaled to fit the screen, and a failed save returns null, which uploadPhoto reports as
		// state 3.
		if (!flag) {
			if (!FileUtils.saveScaledBitmap(oldPath, upfilepath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 70)) {
				return null;
			}
		}

		return upfilepath;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void removeAddedGiftViews() {
		Intent intent = getIntent();
		Serializable photos = intent.getSerializableExtra("selectPhotos");
		// Unchecked cast of the extra; if the extra is missing the list is null and no upload
		// starts.
		selectedPhotos = (ArrayList<DragUserAlbumInfo>) photos;
		onlyForMe = intent.getBooleanExtra("onleForMe", false);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == com.obdario.R.id.leftButton) {
			confirmCancel();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_user_photo_upload_view);
		// Must come before initView, which builds the adapter from the list and starts uploading.
		removeAddedGiftViews();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Upload threads may still post after this, but updateFlag and uploadNextPhoto check the
		// list for null, so late messages do nothing.
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = null;

		if (selectedPhotos != null) {
			selectedPhotos.clear();
			selectedPhotos = null;
		}
		// 垃圾回收
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK:
				// The first back press goes to confirmCancel and skips the superclass; repeats
				// from a held key fall through to it.
				if (event.getRepeatCount() == 0) {
					confirmCancel();
					return false;
				}
				break;
		}
		return super.onKeyDown(keycode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 修改选择的照片的状态
	 */
	private void updateFlag(String m_saveName, int state) {
		// Updates only the first non-null entry whose m_saveName matches, then redraws the grid;
		// if no entry matches, nothing changes.
		if (selectedPhotos != null && selectedPhotos.size() > 0) {
			Iterator<DragUserAlbumInfo> localIterator = selectedPhotos.iterator();
			DragUserAlbumInfo info;
			do {
				if (!localIterator.hasNext()) {
					return;
				}
				info = localIterator.next();
			} while (info == null || !info.m_saveName.equals(m_saveName));
			info.flag = state;
			photoAdapter.refresh();
		}
	}

	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only what 1 is handled; arg1 is the new flag and obj the photo that uploadPhoto
			// worked on.
			if (msg.what == 1) {
				int state = msg.arg1;
				final DragUserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) msg.obj;
				if (userAlbumInfo != null) {
					updateFlag(userAlbumInfo.m_saveName, state);
				}
				// Any state but 4 moves on to the next waiting photo, after success and after
				// failure alike.
				if (state != 4) {
					uploadNextPhoto();
				}
			}
		}

	};
	private ProgressListener callback = new ProgressListener() {

		// Passed to UploadPhotoAdapter. Progress 0 with a photo starts that photo's upload
		// directly, outside the chain of uploadNextPhoto, so it can run beside another upload.
		@Override
		public void onProgress(int progress, Object userdata) {
			if (progress == 0 && userdata != null) {
				DragUserAlbumInfo info = (DragUserAlbumInfo) userdata;
				if (info != null) {
					updateFlag(info.m_saveName, 1);
					uploadPhoto(info);
				}
			}

		}
	};

	private void uploadPhoto(final DragUserAlbumInfo album_info) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String imagePath = copyToUploadDir(album_info.m_saveName);
				Message message = Message.obtain();
				// A failed copy reports state 3 without uploading.
				if (StringUtils2.isEmptyValue(imagePath)) {
					message.what = 1;
					message.arg1 = 3;
				} else {
					PhotoUploadBean photoUploadBean = null;
    				String upload_file_name = AliOssHelper.getInstance().buildObjectKey("album/l", album_info.m_saveName);
    				String auth_key = AliOssHelper.getInstance().uploadFile("type_album", upload_file_name, imagePath);
					// The server is called only after the file upload returns a non-empty key, and
					// the reply body is parsed only for a success with code 200.
					if (!StringUtils2.isEmptyValue(auth_key)) {
						HttpClient.HttpResponse response = ApiRequests.uploadAlbumPhoto(upload_file_name);
						String uploadResultStr = "";
						if (response.success && response.code == 200) {
							uploadResultStr = response.body;
						}
						if (!StringUtils2.isEmptyValue(uploadResultStr)) {
							photoUploadBean = new GsonParser().fromJson(uploadResultStr, PhotoUploadBean.class);
						}
					}
					// Success needs errno 0 and a data part; it reports state 2 and publishes a
					// new album entry built from the server's id, description and status.
					if (photoUploadBean != null && photoUploadBean.getErrno() == 0 && photoUploadBean.getData() != null) {
						message.what = 1;
						message.arg1 = 2;
						DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
						albumInfo.m_rensavioName = String.valueOf(ApplicationBase.getUserLoginInfo().getUserid());
						albumInfo.m_desc = photoUploadBean.getData().getDescription();
						albumInfo.m_id = photoUploadBean.getData().getId();
						try {
							// Both image URLs point at the local source file.
							Uri fileUri = Uri.fromFile(new File(album_info.m_saveName));
							albumInfo.m_icoNetWorkUrl = fileUri.toString();
							albumInfo.m_imageNetWorkUrl = fileUri.toString();
						} catch (Exception e) {
							albumInfo.m_icoNetWorkUrl = "";
							albumInfo.m_imageNetWorkUrl = "";
						}
						albumInfo.status = photoUploadBean.getData().getStatus();
						// 更新相册列表缓存
						AlbumCache.addAlbum(albumInfo);
						BroadcastSender.sendAlbumInfoBroadcast(albumInfo);
					} else if (photoUploadBean != null && photoUploadBean.getErrno() == 613) {
						if (com.rensavio.android.sdk.util.StringUtil.isNotEmpty(photoUploadBean.getContent())) {
							ToastUtil.showToast(photoUploadBean.getContent());
						}
					} else {
						message.what = 1;
						message.arg1 = 3;
					}
				}
				// The original photo goes back as obj so the handler can match it by m_saveName.
				message.obj = album_info;
				uiHandler.sendMessage(message);
			}

			;
		};
		thread.start();
	}


}
