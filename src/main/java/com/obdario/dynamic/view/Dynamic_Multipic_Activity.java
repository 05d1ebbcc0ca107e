/*
 * Lists the device's videos and images from the media store in a grid so the user can pick media,
 * then passes the picks on to a publish screen or an album upload screen. On create, the intent
 * extras set the mode. A background thread then fills pictureList and picCount and signals the
 * handler, which builds the PhotoGridAdapter on the main thread. Selection changes come from the
 * adapter's ProgressListener and from broadcasts, and both update selectedPaths. A compressed copy
 * of each picked image is made in the background. Submitting turns the selection into
 * DragUserAlbumInfo entries, starts the next screen according to tempIndex, and finishes.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ToastUtil;
import com.obdario.control.util.multiphotopicker.PhotoFolder;
import com.obdario.control.util.multiphotopicker.PhotoGridAdapter;
import com.obdario.control.util.multiphotopicker.PhotoPicker;
import com.obdario.live.player.activity.VideoPreviewActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.photo.View_UserAlbumUpload;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

/**
 * tempIndex selects the mode. In mode 0 the selection broadcasts are received and the result goes
 * to Dynamic_PublicActivity. Mode 1 sends the result to View_UserAlbumUpload and checks picture
 * counts against tempCount. Mode 2 lists videos like mode 0 and re-broadcasts its own selection
 * changes.
 */
public class Dynamic_Multipic_Activity extends BaseActivity implements PhotoPicker.DailyView {
    public static final String TAG = "Dynamic_Multipic_Activity";
    private PhotoGridAdapter photoAdapter;
    private TextView totalDoneText;
    private String selectedVideoInfo;
    private SelectionReceiver selectionReceiver;
    private Button cancelButton;
    /**
     * Each key is an original path from pictureList. Its value starts as an empty string and is
     * replaced by the compressed cache path once compressImageAsync succeeds. submitSelection
     * treats an empty value as a sign to compress on the spot.
     */
    private HashMap<String, String> selectedPaths = new HashMap<>();  // 已选择的照片存储
    /**
     * Image entries are plain file paths. Video entries are "thumbnail#durationMs#videoPath", for
     * example "a.mp4.jpg#15320#a.mp4", which is why callers split on '#' and read parts 0 and 2.
     */
    private LinkedList<String> pictureList; // 所有的图片
    private File tempFile = null;
    private GridView gridView;
    /**
     * Holds the video entries added plus, for each folder seen for the first time, every
     * png/jpg/jpeg file in it, so it can differ from pictureList.size(). setupAdapter reads it and
     * treats zero as nothing to show.
     */
    int picCount = 0;
    private String fromPage;
    private int tempIndex = 0;
    private int tempCount = 0;        // 图片数量索引
    private int maxPics = 0;        // 最大图片数量
    private boolean onlyForMe = false;
    private Boolean onlyVideo;
    private Boolean onlyAlbum;
    private Button totalCountButton;
    // 记录已经扫描过得文件夹
    private HashSet<String> scannedDirs = new HashSet<String>();
    /**
     * Lowercases the name before matching, so "IMG_1.JPG" passes as ".jpg".
     */
    private FileFilter imageFileFilter = new FileFilter() {
        private final String[] IMAGE_EXTENSIONS = new String[]{".png", ".jpg", ".jpeg"};

        @Override
        public boolean accept(File name) {
            String nameStrings = name.getName().toLowerCase();
            return nameStrings.endsWith(IMAGE_EXTENSIONS[0])
                    || nameStrings.endsWith(IMAGE_EXTENSIONS[1])
                    || nameStrings.endsWith(IMAGE_EXTENSIONS[2]);
        }
    };

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so its work
     * runs there. Every message, whatever its what value, ends the loading state and builds the
     * grid. compressImageAsync also posts its results through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Paired with the showLoadingProgress(0) call made just before the scan thread starts.
            showLoadingProgress(1);
            setupAdapter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_multiphotopicker_activity_main);
        // Must run before the title check and initView because both read onlyVideo, which is null
        // until this sets it.
        readIntentExtras();
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        if (onlyVideo) {
            textView.setText("视频");
        } else {
            textView.setText(R.string.album_photo);
        }

        initView();
        // Returns early without read permission; the scan is restarted from onActivityResult with
        // request code 9911.
        loadMedia();

        // Registered only in mode 0. In mode 2 this screen sends dynamicPicChoose itself through
        // broadcastEvent rather than listening for it.
        if (tempIndex == 0) {
            // 注册图片选择广播
            selectionReceiver = new SelectionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.dynamicPicChoose);
            filter.addAction(BroadcastActions.dynamicMultiPicComplete);
            registerReceiver(selectionReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when onCreate ran in mode 0, so in other modes nothing is
        // unregistered.
        if (selectionReceiver != null) {
            unregisterReceiver(selectionReceiver);
        }
        selectionReceiver = null;
    }

    private void setupAdapter() {
        // With nothing counted, no adapter is set and the grid stays empty after the toast.
        if (picCount == 0) {
            ToastUtil.getInstance().showBottomToast(this, "一张图片都没有~");
            return;
        }
        photoAdapter = new PhotoGridAdapter(this, pictureList, R.layout.control_multiphotopicker_griditem, pickerListener,
                tempIndex, tempCount, maxPics);
        gridView.setAdapter(photoAdapter);
        // Shows the current selection count in the done label, which is zero right after the scan.
        totalDoneText.setText(ApplicationUtils.formatStringFromApp(R.string.dynampic_next, selectedPaths.size()));
    }

    /*
     * 加载所有的视频和图片
     */

    private void loadMedia() {

        // The permissions screen is started for result with request code 9911. onActivityResult
        // calls loadMedia again on RESULT_OK.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.READ_EXTERNAL_STORAGE).navigation(this, 9911);
            return;
        }

        showLoadingProgress(0);
        // The scan runs off the main thread. pictureList and picCount are written here and are
        // read on the main thread after the handler message below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ContentResolver mContentResolver = getContentResolver();
                    // Videos are listed only in modes 0 and 2, and not when onlyAlbum is set.
                    if (tempIndex == 0 || tempIndex == 2) {
                        if (!onlyAlbum) {
                            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;  //视频路径
                            // Rows are ordered by the DATA column, that is by file path.
                            Cursor cursor = getContentResolver().query(uri, null, null, null, MediaStore.Video.Media.DATA);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));  // 视频的路径位置
                                    AppLogs.log(TAG, "视频路径:" + path);

                                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));  // 视频的ID号
                                    String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
                                    // Looks up the stored thumbnail row for this video by its
                                    // VIDEO_ID.
                                    Cursor cursor2 = mContentResolver.query(
                                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                            projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null,
                                            null);
                                    // 获取封面图路径
                                    if (cursor2.moveToFirst()) {
                                        String img_path = cursor2.getString(cursor2.getColumnIndex(MediaStore.MediaColumns.DATA));
                                        // The media store can point at a thumbnail file that no
                                        // longer exists; a frame taken from the video replaces it
                                        // then.
                                        if (!new File(img_path).exists()) {
                                            // 封面图文件不存在时截取第一帧
                                            img_path = getVideoThumbnail(path);
                                        }
                                        int duration = cursor.getInt(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));// 视频的显示时长
                                        // The three parts are joined with '#' in the order
                                        // thumbnail, duration in milliseconds, video path.
                                        String addPath = img_path + "#" + duration + "#" + path;
                                        AppLogs.log(TAG, "拼接完整路径:" + addPath);
                                        AppLogs.log(TAG, "当前视频的封面图:" + addPath.split("#")[0]);
                                        // Videos whose reported duration is 0 are left out of the
                                        // list and the count.
                                        if (!StringUtils2.isEmptyValue(addPath) && !String.valueOf(duration).equals("0")) {
                                            picCount++;
                                            if (pictureList != null) {
                                                pictureList.add(addPath);
                                            }
                                        }
                                    } else {

                                        // With no thumbnail row, a frame grabbed from the video
                                        // file is used as its cover.
                                        String img_path = getVideoThumbnail(path);  // 生成视频的第一帧图片
                                        AppLogs.log(TAG, "当前图片:" + img_path);
                                        int duration = cursor.getInt(cursor
                                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));// 视频的显示时长
                                        // getVideoThumbnail returns "" on failure, so a video
                                        // whose frame could not be taken is skipped here.
                                        if (!StringUtils2.isEmptyValue(img_path) && !String.valueOf(duration).equals("0")) {
                                            picCount++;
                                            if (pictureList != null) {
                                                pictureList.add(img_path + "#" + duration + "#" + path);
                                            }
                                        }
                                    }
                                    // Closes the per-video thumbnail cursor inside the loop, once
                                    // for each video row.
                                    cursor2.close();
                                }

                            }

                        }
                    }
                    // 读取所有图片
                    if (!onlyVideo) {
                        // Only jpg, jpeg and png MIME types, newest modified first. Because this
                        // runs after the video query, images follow videos in pictureList.
                        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));  // 图片的路径位置

                            AppLogs.log(TAG, "相片路径:" + path);
                            File parentFile = new File(path).getParentFile();
                            if (parentFile == null) {
                                continue;
                            }
                            String dirPath = parentFile.getAbsolutePath();
                            // 利用hashset防止 多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
                            if (pictureList != null) {
                                // Every image path is added whatever its folder; the folder check
                                // below only limits the directory listing used for picCount.
                                pictureList.add(path);
                            }
                            // Example: three photos from one folder holding 10 images add 10 to
                            // picCount once, on the first photo, and nothing for the other two.
                            if (scannedDirs != null && scannedDirs.contains(dirPath)) {
                                continue;
                            } else {
                                scannedDirs.add(dirPath);
                            }
                            try {
                                if (imageFileFilter != null) {
                                    // listFiles returns null when the folder cannot be read, which
                                    // leaves picCount unchanged.
                                    File[] picArray = parentFile.listFiles(imageFileFilter);
                                    if (picArray != null) {
                                        picCount = picCount + picArray.length;
                                    }
                                }
                            } catch (Exception eeeeeee) {
                                AppLogs.logError("===getImages====ee=====" + eeeeeee.getMessage());
                            }

                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    AppLogs.logError("===getImages====e=====" + e.getMessage());
                }
                // The folder set is dropped once the scan is done, and the message hands control
                // back to the main thread.
                scannedDirs = null;
                handler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        totalCountButton = (Button) findViewById(R.id.id_total_count);
        totalDoneText = (TextView) findViewById(R.id.id_total_done);
        // Video-only mode hides the bottom bar holding the done and count controls.
        if (onlyVideo) {
            findViewById(R.id.id_bottom_layout).setVisibility(View.GONE);
        }
        // Created here, before loadMedia starts its thread, so the scan always finds a list to add
        // to.
        pictureList = new LinkedList<String>();
        cancelButton = (Button) findViewById(R.id.leftButton);
        cancelButton.setText(ApplicationUtils.getStringFromApp(R.string.dialog_cancel));
        cancelButton.setCompoundDrawables(null, null, null, null);
        // Converts 12 dp into pixels for the left padding that replaces the removed drawable.
        cancelButton.setPadding(DeviceInfoUtils.dpToPx(this, 12.0F), 0, 0, 0);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("frompage");
        tempIndex = intent.getIntExtra("tempindex", 0);
        tempCount = intent.getIntExtra("tempcount", 0);
        maxPics = intent.getIntExtra("maxpics", 0);
        // The key "onleForMe" is used as written, and submitSelection forwards the value under the
        // same key.
        onlyForMe = intent.getBooleanExtra("onleForMe", false);
        // The primitive result is autoboxed into the Boolean fields read in onCreate and
        // loadMedia.
        onlyVideo = intent.getBooleanExtra("onlyVideo", false);
        onlyAlbum = intent.getBooleanExtra("onlyAlbum", false);
    }

    /**
     * The cancel ids close the screen; the done and count ids submit the current selection.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                removeGiftViews();
                finish();
                break;
            case R.id.id_total_done:
            case R.id.id_total_count:
            case R.id.layout_total_count:
                submitSelection(0);
                break;
            default:
                break;
        }
    }

    private void removeGiftViews() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        removeGiftViews();
    }

    /**
     * dynamicMultiPicComplete submits the selection. dynamicPicChoose with event_tag 1 toggles one
     * path, and with event_tag 2 submits with that path.
     */
    private class SelectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.dynamicMultiPicComplete.equals(intent.getAction())) {
                submitSelection(0);
            } else if (BroadcastActions.dynamicPicChoose.equals(intent.getAction())) {
                int eventTag = intent.getIntExtra("event_tag", -1);
                if (eventTag == 1) {
                    // 切换图片的选中状态
                    String filePath = intent.getStringExtra("pic_path");
                    // Only paths present in pictureList are accepted. An absent path is added and
                    // compressed in the background, and a present one is removed.
                    if (StringUtils2.isNotEmptyValue(filePath) && selectedPaths != null && isListedPicture(filePath)) {
                        if (!selectedPaths.containsKey(filePath)) {
                            selectedPaths.put(filePath, "");
                            compressImageAsync(filePath);
                        } else if (selectedPaths.containsKey(filePath)) {
                            selectedPaths.remove(filePath);
                        }
                        totalDoneText.setText(ApplicationUtils.formatStringFromApp(R.string.dynampic_next, selectedPaths.size()));
                        // Keeps the grid's check marks in step with selectedPaths after a change
                        // made from outside the adapter.
                        photoAdapter.toggleSelect(filePath);
                    }
                } else if (eventTag == 2) {
                    // 直接提交
                    String filePath = intent.getStringExtra("pic_path");
                    if (!isListedPicture(filePath)) {
                        return;
                    }
                    if (selectedPaths == null) {
                        selectedPaths = new HashMap<String, String>();
                    }
                    // The path is added only when nothing is selected yet; otherwise the existing
                    // selection is submitted without it.
                    if (selectedPaths.size() == 0) {
                        selectedPaths.put(filePath, "");
                    }
                    submitSelection(1);
                }
            }
        }
    }

    /**
     * Matches whole strings, so a video counts only when its full "thumbnail#duration#path" entry
     * is given.
     */
    private boolean isListedPicture(String path) {
        return path != null && pictureList != null && pictureList.contains(path);
    }

    /**
     * The pos codes are: 1 opens the large preview, 2 selects a path, 3 deselects it, 4 reports
     * that the limit was reached, and 5 reports a tapped video.
     */
    ProgressListener pickerListener = new ProgressListener() {
        @Override
        public void onProgress(int pos, Object data) {
            if (data == null) {
                return;
            }
            // Builds a UserPhotos holding every non-empty entry, marked 1 if selected and 0 if
            // not. For example, with list [a, b, c], b selected and c tapped, the flags are 0, 1,
            // 0 and selectedPosition is 2.
            if (pos == 1 && (tempIndex == 0 || tempIndex == 2)) {
                String tempFilePath = (String) data;
                if (!StringUtils2.isEmptyValue(tempFilePath)) {
                    int size = pictureList.size();
                    int selectedPosition = 0;

                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> userAlbumInfos = new ArrayList<>();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String picPath = pictureList.get(i);
                            if (!StringUtils2.isEmptyValue(picPath)) {
                                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                albumInfo.m_saveName = picPath;
                                if (selectedPaths != null && selectedPaths.containsKey(picPath)) {
                                    albumInfo.flag = 1;
                                } else {
                                    albumInfo.flag = 0;
                                }
                                userAlbumInfos.add(albumInfo);
                                userPhotos.setAlbumInfos(userAlbumInfos);
                                if (tempFilePath.equals(picPath)) {
                                    selectedPosition = i;  // 选中的图片在集合里面的序号
                                }
                            }
                        }
                    }

                    // Opens the viewer at the tapped entry and also passes it the number of paths
                    // selected.
                    PhotoLauncher.openBigImages(userPhotos, selectedPosition, 0, selectedPaths.size(), null);
                }
            } else if (pos == 2) {
                String filePath = (String) data;
                // A path that is already selected is ignored, so it is not compressed twice.
                if (!StringUtils2.isEmptyValue(filePath) && !selectedPaths.containsKey(filePath)) {
                    selectedPaths.put(filePath, "");
                    compressImageAsync(filePath);
                    totalDoneText.setText(ApplicationUtils.formatStringFromApp(R.string.dynampic_next, selectedPaths.size()));
                    // Mode 2 announces the new selection as event_tag 1, the code
                    // SelectionReceiver reads as a toggle.
                    if (tempIndex == 2) {
                        broadcastEvent(filePath, 1);
                    }

                }
            } else if (pos == 3) {
                String filePath = (String) data;
                if (!StringUtils2.isEmptyValue(filePath) && selectedPaths.containsKey(filePath)) {
                    selectedPaths.remove(filePath);
                    totalDoneText.setText(ApplicationUtils.formatStringFromApp(R.string.dynampic_next, selectedPaths.size()));
                    // Mode 2 announces the removal with event_tag 2 and the path.
                    if (tempIndex == 2) {
                        broadcastEvent(filePath, 2);
                    }
                }
            } else if (pos == 4) {  // 点击了图片的选择框
                // In mode 1, data is an int count. Any excess over tempCount opens the VIP offer;
                // for example, 12 with tempCount 9 passes 3.
                if (tempIndex == 1) {
                    int times = (int) data;
                    if (times - tempCount > 0) {
                        showVipDialog(times - tempCount);
                    }
                } else {
                    // In other modes a maximum-pictures notice is shown, with 3 passed to showFor.
                    getAlertDialog(true).setTopHidden(true);
                    getAlertDialog(true).setText2(ApplicationUtils.getStringFromApp(R.string.dynampic_pic_max)).showFor(3);
                }
            } else if (pos == 5) {  // 点击了视频的选择框，把视频的信息传过去
                // Stored so onActivityResult can forward the whole entry. Part 2 is the video file
                // and part 0 its cover image.
                selectedVideoInfo = (String) data;
                if (!StringUtils2.isEmptyValue(selectedVideoInfo)) {
                    Intent intent = new Intent(Dynamic_Multipic_Activity.this, VideoPreviewActivity.class);
                    intent.putExtra("videoPath", selectedVideoInfo.split("#")[2]);
                    intent.putExtra("avatar", selectedVideoInfo.split("#")[0]);
                    intent.putExtra("showTitle", true);
                    // Request code 1000 is checked in onActivityResult.
                    startActivityForResult(intent, 1000);
                }
            }
        }
    };

    @Override
    public void onSelected(PhotoFolder folder) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted result from the permissions screen restarts the scan that loadMedia skipped.
        if (RESULT_OK == resultCode && 9911 == requestCode) {
            loadMedia();
            return;
        }
        if (requestCode == 1000) {
            // The next step is read from a static field on VideoPreviewActivity, not from
            // resultCode. It is reset to 0 after use so a later return does not repeat the jump.
            if (VideoPreviewActivity.nextStepCode == 2000) { // 跳转到发表动态
                if (!StringUtils2.isEmptyValue(selectedVideoInfo)) {
                    Intent intent = new Intent(Dynamic_Multipic_Activity.this, Dynamic_PublicActivity.class);
                    // Passes the full "thumbnail#duration#path" entry under the key "videPath".
                    intent.putExtra("videPath", selectedVideoInfo);
                    startActivity(intent);
                    finish();
                    VideoPreviewActivity.nextStepCode = 0;
                }
            }
        }
    }


    /**
     * For each selected entry, the compressed path from compressImageAsync is used when it is
     * ready. Otherwise the image is compressed here at quality 80 into imageCacheDir under the
     * same file name. The flag argument is not read.
     */
    private void submitSelection(int flag) {
        if (selectedPaths.size() > 0) {
            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> userAlbumInfos = new ArrayList<DragUserAlbumInfo>();

            String tempFilePath;
            for (Map.Entry<String, String> s : selectedPaths.entrySet()) {
                String temp = s.getKey();
                String fileBig = s.getValue();
                String fileName;// 缩小图在图片本地的路径
                String filePath = fileBig;
                // An empty value means the background compression has not finished or did not
                // succeed.
                if (StringUtils2.isNotEmptyValue(temp) && StringUtils2.isEmptyValue(fileBig)) {
                    fileName = MediaManager.extractFileName(temp);
                    filePath = FileManager.imageCacheDir + "/" + fileName;
                    if (temp != null) {
                        // When the original is already the cache file, it is used as is.
                        if (!temp.equals(filePath)) {
                            // A cache file left by an earlier compression is reused rather than
                            // written again.
                            boolean isSuccess = FileUtils.fileExists(filePath);
                            if (!isSuccess) {
                                isSuccess = MediaManager.saveBitmap(temp, filePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 80);
                            }
                            if (!isSuccess) {
                                // A failed compression drops this entry from the result.
                                filePath = null;
                            }
                        }
                    }
                }
                tempFilePath = filePath;
                if (!StringUtils2.isEmptyValue(tempFilePath)) {
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    // Mode 1 sets flag 0 explicitly; other modes keep the default from
                    // DragUserAlbumInfo.
                    if (tempIndex == 1) {
                        albumInfo.flag = 0;
                    }
                    albumInfo.m_saveName = tempFilePath;
                    userAlbumInfos.add(albumInfo);
                }
            }

            userPhotos.setAlbumInfos(userAlbumInfos);
            if (tempIndex == 2) {   // 移动的添加到动态

            } else if (tempIndex == 1) {
                Intent intent = new Intent(Dynamic_Multipic_Activity.this, View_UserAlbumUpload.class);
                // The album upload screen receives the list itself; the publish screen receives
                // the UserPhotos wrapper.
                intent.putExtra("selectPhotos", userAlbumInfos);
                intent.putExtra("onleForMe", onlyForMe);
                startActivity(intent);

            } else { // tempindex==0
                Intent intent = new Intent(Dynamic_Multipic_Activity.this, Dynamic_PublicActivity.class);
                // Starts the publish screen with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userPhotos", userPhotos);
                startActivity(intent);

            }
            finish();
        } else {
            // With nothing selected, a notice is shown and the screen stays open.
            getAlertDialog(true).setTopHidden(true);
            getAlertDialog(true).setText2(ApplicationUtils.getStringFromApp(R.string.multipic_error)).showFor(3);
        }
    }

    /**
     * Caches one frame next to the video as videoPath + ".jpg", so "clip.mp4" gives
     * "clip.mp4.jpg", and reuses that file when it already exists. Returns "" when the frame
     * cannot be read.
     */
    public String getVideoThumbnail(String videoPath) {
        String thumImagePath = videoPath + ".jpg";
        File thumImageFile = new File(thumImagePath);
        if (thumImageFile.exists()) {
            return thumImagePath;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(videoPath);
            // getFrameAtTime() with no time argument picks a representative frame and may return
            // null.
            saveBitmap(retriever.getFrameAtTime(), thumImagePath);
        } catch (IllegalArgumentException e) {
            thumImagePath = "";
            e.printStackTrace();
        } catch (RuntimeException ex) {
            thumImagePath = "";
            ex.printStackTrace();
        } finally {
            try {
                // Releases the retriever whether or not the frame was read.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        return thumImagePath;
    }

    /**
     * Updates only a path that is still selected, so an image deselected before its compression
     * finished is not added back. A put on an existing key only replaces the value, so it does not
     * break the loop over the entry set.
     */
    private void replaceSelectedPath(String imgPath, String fileName) {
        if (selectedPaths != null && selectedPaths.size() > 0) {
            for (Map.Entry<String, String> s : selectedPaths.entrySet()) {
                String temp = s.getKey();
                if (imgPath.equals(temp)) {
                    selectedPaths.put(imgPath, fileName);
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG at quality 100 and deletes the file if opening or writing it fails.
     */
    public void saveBitmap(Bitmap bitmap, String pathName) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(pathName);
            outputStream = new FileOutputStream(file);
            // With a null bitmap, nothing is compressed and the file opened above is left empty.
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush();
            }
        } catch (FileNotFoundException e) {
            File file = new File(pathName);
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            File file = new File(pathName);
            file.delete();
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses at quality 50 into the same cache path submitSelection uses. The result is posted
     * through the handler so selectedPaths is changed on the handler's thread.
     */
    private void compressImageAsync(final String path) {
        if (!StringUtils2.isNotEmptyValue(path)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String fileName = MediaManager.extractFileName(path);
                final String filePath = FileManager.imageCacheDir + "/" + fileName;
                boolean isSuccess = MediaManager.saveBitmap(path, filePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                if (isSuccess) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Records the compressed path so submitSelection can use it without
                            // compressing again.
                            replaceSelectedPath(path, filePath);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Orders files newest first by lastModified. It never returns 0, and files with equal times
     * compare as -1.
     */
    private class FileTimeComparator implements Comparator<File> {
        @Override
        public int compare(File file, File newFile) {
            if (file.lastModified() < newFile.lastModified()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Sent through the application instance with event_tag set to the given flag.
     */
    private void broadcastEvent(String filePath, int flag) {
        Intent intent = new Intent(BroadcastActions.dynamicPicChoose);
        intent.putExtra("pic_path", filePath);
        intent.putExtra("event_tag", flag);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * type is the number of pictures over tempCount, and the message is formatted with tempCount
     * and that excess. Choosing ok opens VipActivity.
     */
    private void showVipDialog(final int type) {
        CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
        obdarioDialogs.setTitle("温馨提示");
        obdarioDialogs.setMessageText(ApplicationUtils.formatStringFromApp(R.string.dynampic_pic_max_photo, tempCount,
                type));
        // The dialog is made non-cancelable, so it is closed through its buttons.
        obdarioDialogs.setCancelable(false);
        obdarioDialogs.setButtonTexts("开通VIP", "取消", null);
        obdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog,
                                       Object objectPick, Object extra) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    startActivityWithAnimation(new Intent(Dynamic_Multipic_Activity.this, VipActivity.class));

                }
            }
        });
        obdarioDialogs.show();
    }
}
