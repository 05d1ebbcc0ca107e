/*
 * Saves and shares images, multi-image posts, poster images and videos for the screen held in
 * activity. Callers first set fields such as the activity, URLs, shareTarget and sourceTag. They
 * then call a save or share method directly, or call startWatermark, whose result arrives in
 * doAfterAscTask, is kept in watermarkBean and selects a flow by sourceTag. Each flow downloads
 * with FileDownloader, watermarks on a background AsyncTask or through
 * CommonUtils.addWatermarkToVideo, and reports through progressDialog; video results are posted to
 * ProgressHandler. Success mostly ends in showResultDialog, whose dialog later calls
 * shareToPlatform or finishes the activity.
 */
package com.obdario.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.dialog.ProgressDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DownloadCallbacks.DownloadListener;
import com.obdario.common.util.DownloadCallbacks.ImageKeyUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.VideoAlbumSaver;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.PhotosActivity;
import com.obdario.view.model.bean.InvitePosterBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Implements AscTaskCallback so that WatermarkAsyncTask can hand its result back through
 * doAfterAscTask.
 */
public class ShareHelper implements AscTaskCallback {

    public static final String TAG = "ShareHelper";
    /**
     * Same value as the literal "1" that shareToPlatform compares watermarkEnabled against.
     */
    public static final String ENABLED_FLAG = "1";
    /**
     * Values for shareTarget; ShareDialogConsumer and shareToPlatform both switch on them, and any
     * other value gets no label and no share action.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ  = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_MOMENTS = 4;
    public static final int TYPE_QZONE = 5;
    /**
     * Set only by doAfterAscTask. applyWatermark reads it without a null check, so the image paths
     * that watermark (saveType 0) need it first, while saveVideo treats null or an empty invite
     * code as "no watermark".
     */
    WatermarkAsyncTask.WatermarkBean watermarkBean;
    /**
     * When sourceTag equals this, neither shareToPlatform nor the dialog's cancel finishes the
     * activity.
     */
    public static final String WEB_TYPE = "web";
    /**
     * Source tags that make doAfterAscTask run saveImageFromUrl or saveVideo; they also swap the
     * result dialog for a toast in MediaSaveTask and in MSG_SAVE_DONE.
     */
    public static final String SAVE_IMAGE_TYPE = "save_image";
    public static final String SAVE_VIDEO_TYPE = "save_video";
    public static final String SAVE_SUCCESS_MSG = "保存成功！";
    public static final String SAVE_FAILED_MSG = "保存失败！";
    /**
     * 向第三方分享-描述文字
     */
    String tips = "";

    private String shareDesc;
    private String logoUrl;
    private String qrUrl;
    private String extraUrl;
    private String appId;
    /**
     * Replaced by every showProgress call; the handler and download listeners check it for null
     * before touching it.
     */
    ProgressDialog progressDialog;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs
     * ShareHelper, and handleMessage runs on that thread.
     */
    private ProgressHandler progressHandler = new ProgressHandler();
    Activity activity;
    /**
     * 进度条进度
     */
    private int progress = 80;
    /**
     * 分享来源
     */
    private String sourceTag;

    private String imageUrl;
    private String watermarkEnabled;
    /**
     * One of the TYPE_ constants, read by shareToPlatform and ShareDialogConsumer.
     */
    int shareTarget;
    private String videoUrl;
    private String userId;
    private List<BlogImageEntity> blogImages;
    private BlogEntity blog;

    public BlogEntity getBlog() {
        return blog;
    }

    public void setBlog(BlogEntity blog) {
        this.blog = blog;
    }

    /**
     * Receives the video flows' messages: a tick that animates the circle while a watermark is
     * added, and the final success or failure.
     */
    private class ProgressHandler extends Handler {
        public static final int MSG_SAVE_DONE = 1;
        public static final int MSG_PROGRESS_TICK = 2;
        public static final int MSG_SAVE_FAILED = 3;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SAVE_DONE:
                    // If the activity or dialog is gone, the whole message is ignored, including
                    // the album save below.
                    if (activity != null && progressDialog != null) {
                        //下载完成，增加水印成功
                        progress = 100;
                        progressDialog.getCircleView().setValue(progress);
                        dismissProgress();

                        // obj is the ValueHolder's value; only a String is taken as the output
                        // path and saved to the album.
                        if (msg.obj instanceof String) {
                            String filePath = (String) msg.obj;
                            //保存到本地
                            VideoAlbumSaver.saveVideoToAlbum2(GlobalConfig.appContext, filePath);
                        }
                        // The video-save flow ends with a toast; others show the share dialog with
                        // an empty path, so shareToPlatform only opens the target app.
                        if(!SAVE_VIDEO_TYPE.equals(getSourceTag())){
                            showResultDialog("");
                        }else{
                            ToastUtil2.showToast(SAVE_SUCCESS_MSG);
                        }
                    }
                    break;
                case MSG_PROGRESS_TICK:
                    // Self-rescheduling: each tick adds 1 and reposts after 1000 ms until progress
                    // reaches 100 or the activity or dialog is gone. From 80 that is 20 ticks,
                    // about 20 seconds; MSG_SAVE_DONE setting 100 stops the next tick.
                    if (progress < 100 && activity != null && progressDialog != null) {
                        progress ++;
                        progressDialog.getCircleView().setValue(progress);
                        progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
                    }
                    break;
                case MSG_SAVE_FAILED:
                    if (activity != null && progressDialog != null) {
                        progress = 0;
                        progressDialog.getCircleView().setValue(progress);
                        dismissProgress();
                        ToastUtil2.showToast(SAVE_FAILED_MSG);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public String getTips() {
        return tips;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * No work is needed before the watermark task starts.
     */
    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean response) {
        // Any other response type is ignored, and no flow starts.
        if (response instanceof WatermarkAsyncTask.WatermarkBean) {
            this.watermarkBean = (WatermarkAsyncTask.WatermarkBean) response;
            // Routing by sourceTag: the photo and multi-picture screens run saveImage(0), the
            // video player shareVideo, and the post list and details dispatchShare;
            // SAVE_IMAGE_TYPE runs saveImageFromUrl(0) and SAVE_VIDEO_TYPE saveVideo. An unmatched
            // tag does nothing.
            if (PhotosActivity.class.getName().equals(getSourceTag())) {
                saveImage(0);
            } else if (PLVideoTextureViewActivity.class.getName().equals(getSourceTag())) {
                shareVideo();
            } else if (DynamicListFragmentNew.class.getName().equals(getSourceTag())) {
                dispatchShare();
            } else if (Multipic_LookBigImage.class.getName().equals(getSourceTag())) {
                saveImage(0);
            } else if (Dynamic_Details_Activity.class.getName().equals(getSourceTag())) {
                dispatchShare();
            }else if(SAVE_IMAGE_TYPE.equals(getSourceTag())){
                saveImageFromUrl(0);
            }else if(SAVE_VIDEO_TYPE.equals(getSourceTag())){
                saveVideo();
            }
        }
    }

    /**
     * Image flows pass 70 and video flows pass 0. The video onProgress handlers only drive the
     * circle themselves when getDuration() is 0 or less.
     */
    public void showProgress(long duration) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }


        progressDialog = new ProgressDialog(activity);
        progressDialog.showWithDuration(duration);
    }

    /**
     * Set sourceTag before calling: the result arrives later in doAfterAscTask, which reads the
     * tag to pick the flow.
     */
    public void startWatermark(String url, String targetTag) {
        WatermarkAsyncTask asyncTask = new WatermarkAsyncTask(this);
        asyncTask.executeTask(url, targetTag);
    }


    /**
     * Starts the chain at index 0 with saveType 0, so every image is downloaded to the temp dir
     * and watermarked.
     */
    public void shareImages() {
        showProgress(70);
        shareBlogImage(0,0);
    }
    /**
     * A non-empty videoUrl wins; images are shared only when there is no video.
     */
    private void dispatchShare() {
        if(!TextUtils.isEmpty(videoUrl)){
            shareVideo();
        }else{
            shareImages();
        }
    }

    /**
     * 更新动态的分享数
     */
    private void updateShareCount() {
        DynamicListFragmentNew.ShareBlogTask task = new DynamicListFragmentNew.ShareBlogTask();
        task.setCallback(new CallbackAsyncTask3.SimpleCallback<Void, String>() {
            @Override
            protected void onSuccess(String shares) {
                super.onSuccess(shares);
                if (!StringUtils2.isBlankOrNull(shares)) {
                    blog.setShares(shares);
                    EventBusManager.getInstance()
                            .sendEvent(new KeyedValue<>("EVENT_CODE_0020", blog));
                }
            }
        });
        if (blog != null) {
            task.executeTask(new String[]{"" + blog.getId(), blog.getUserid(), "2"});
        }
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE it only opens the permission screen and returns, so the
     * caller must call again once permission is granted.
     */
    public void saveImage(final int saveType) {

        if (!PermissionUtils.hasPermission(GlobalConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation();
        } else{
            if (!TextUtils.isEmpty(imageUrl)) {
                AppLogs.logWarningWithTag(TAG,"imageUrl=="+imageUrl);
                showProgress(70);
                if (saveType == 0 && imageUrl.startsWith("file://")) {
                    MediaSaveTask task = new MediaSaveTask(saveType);
                    task.execute(imageUrl.replaceFirst("file://", "/"));
                }else{
                    String filePath = buildImagePath(saveType);
                    FileDownloader downloader = new FileDownloader(imageUrl, new DownloadListener() {
                        @Override
                        public void onFailed(int rate) {
                            // Download failure only closes the progress dialog; no toast is shown.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete(String filePath) {
                            // The listener's filePath shadows the local one built above; an empty
                            // value means the download produced nothing.
                            if (!TextUtils.isEmpty(filePath)) {
                                MediaSaveTask task = new MediaSaveTask(saveType);
                                task.execute(filePath);
                            } else {
                                ToastUtil2.showToast("分享失败");
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    },true);
                    downloader.setFilePath(filePath);
                    downloader.start();
                }

            }else {
                ToastUtil2.showToast("分享失败");
            }
        }

    }

    /**
     * Downloads imageUrl to a temp file and lets PosterSaveTask place the logo code and bottom
     * text using the poster's geometry. toAlbumOnly chooses between the "saved" and "share"
     * wording, and between a toast and the share dialog at the end.
     */
    public void savePoster(final InvitePosterBean.DataBean.PosterBean poster, boolean toAlbumOnly) {

        if (!PermissionUtils.hasPermission(GlobalConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation();
        } else {

            if (!TextUtils.isEmpty(imageUrl)) {
                showProgress(70);

                FileDownloader downloader = new FileDownloader(imageUrl, new DownloadListener() {
                    @Override
                    public void onFailed(int rate) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete(String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            PosterSaveTask task = new PosterSaveTask(filePath,  poster, toAlbumOnly);
                            task.execute();
                        } else {
                            if (toAlbumOnly) {
                                ToastUtil.show("保存失败");
                            } else {
                                ToastUtil.show("分享失败");
                            }
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                },true);
                // Temp file named by the current millisecond; PosterSaveTask deletes it after
                // composing the poster.
                downloader.setFilePath(FileManager.tempDir + "/obdario_" + System.currentTimeMillis() + ".jpg");
                downloader.start();

            } else {
                if (toAlbumOnly) {
                    ToastUtil.show("保存失败");
                } else {
                    ToastUtil.show("分享失败");
                }
            }
        }
    }

    /**
     * 分享图片到目标平台
     */
    final void shareToPlatform(String filePath) {
        // Sends the file directly only when watermarkEnabled is "1" and filePath is non-empty;
        // otherwise it just opens the target app. TYPE_WEIBO always only opens the app.
        switch (shareTarget) {
            case TYPE_WECHAT:
            case TYPE_MOMENTS:{
                if("1".equals(watermarkEnabled) && com.obdario.common.util.StringUtils2.isNotEmpty(filePath)){
                    // The IWXAPI is built and registered with appId; the last argument to
                    // shareImageDirect is true only for TYPE_MOMENTS.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
                    api.registerApp(appId);
                    Bitmap bitmap = com.obdario.control.util.BitmapLoader.loadBitmap(filePath);
                    ShareUtils.shareImageDirect(api, bitmap, "", shareTarget == TYPE_MOMENTS);

                }else{
                    ShareUtils.openWeChat();
                }
            } break;
            case TYPE_QQ: {
                if("1".equals(watermarkEnabled) && com.obdario.common.util.StringUtils2.isNotEmpty(filePath)){
                    ShareUtils.shareImageToQQ(activity,filePath);
                }else{
                    ShareUtils.openQQ();
                }
            } break;
            case TYPE_WEIBO:
                ShareUtils.openWeibo();
                break;
            case TYPE_QZONE:{
                if("1".equals(watermarkEnabled) && com.obdario.common.util.StringUtils2.isNotEmpty(filePath)){
                    ShareUtils.publishImageToQzone(activity,filePath);
                }else{
                    ShareUtils.openQQ();
                }
            } break;
        }
        // Runs after every target, including an unknown one, so the sharing screen closes unless
        // it is the web source.
        if(activity != null && !WEB_TYPE.equals(getSourceTag())){
            activity.finish();
        }
    }

    /**
     * Background step for single images. saveType 0 adds the invite-code watermark through
     * applyWatermark; any other value overlays a code bitmap built from logoUrl and/or text from
     * qrUrl, then writes the result with saveBitmap.
     */
    private class MediaSaveTask extends AsyncTask<String, String, String> {

        private int saveType;

        public MediaSaveTask(int fileType){
            this.saveType = fileType;
        }

        @Override
        protected String doInBackground(String... params) {
            String filePath = "";
            if (params.length > 0) {

                String imagePath = params[0];
                // An undecodable file gives a null bitmap, so the empty path is returned and
                // onPostExecute reports failure.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (saveType == 0) {
                    if (bitmap != null) {
                        filePath = applyWatermark(bitmap);
                        Logger2.debug(TAG,"deleteFile=="+imagePath);
                        if(!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")){
                            deleteFile(imagePath);
                        }
                    }
                } else {
                    if (bitmap != null) {
                        Bitmap watermarkBitmap = null;
                        // The logo is 246 by 246, centred horizontally and 120 px above the
                        // bottom. For a 1080 by 1920 image: left = (1080 - 246) / 2 = 417, top =
                        // 1920 - 246 - 120 = 1554.
                        int imgLogoWidth = 246;
                        int imgLogoHeight = 246;
                        int marginBottom = 120;
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(logoUrl)) {
                            Bitmap btLogo = ImageKeyUtils.createCodeBitmap(URLDecoder.decode(logoUrl), imgLogoWidth, imgLogoHeight);
                            int logoTop = bitmap.getHeight() - imgLogoHeight - marginBottom;
                            int logoLeft = (bitmap.getWidth() - imgLogoHeight) / 2;
                            watermarkBitmap = ImageUtils.overlayBitmap(bitmap, btLogo, logoLeft, logoTop);
                        }
                        // The qr text is drawn at size 60 on top of the logo result when there is
                        // one, so both marks survive.
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(qrUrl)) {
                            String value = URLDecoder.decode(qrUrl);
                            int size = 60;
                            Bitmap bitmap2 = watermarkBitmap != null ? watermarkBitmap : bitmap;
                            watermarkBitmap = ImageUtils.addWatermark(bitmap2, value, size);

                        }
                        // With neither logoUrl nor qrUrl set, the decoded image is saved
                        // unchanged.
                        bitmap = watermarkBitmap != null ? watermarkBitmap : bitmap;
                        filePath = saveBitmap(bitmap);
                    }
                }
            }
            return filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String filePath) {
            // Runs on the main thread. Both branches add a non-blank result to the media store
            // first; SAVE_IMAGE_TYPE then ends with a toast, and every other tag opens the share
            // dialog with the file.
            super.onPostExecute(filePath);
            dismissProgress();
            if(SAVE_IMAGE_TYPE.equals(getSourceTag())){
                if (!StringUtils2.isBlankOrNull(filePath)) {
                    ImageUtils.saveToMediaStore(ApplicationBase.context,filePath,true);
                    ToastUtil2.showToast(SAVE_SUCCESS_MSG);
                } else {
                    ToastUtil2.showToast(SAVE_FAILED_MSG);
                }
            }else{
                if (!StringUtils2.isBlankOrNull(filePath)) {
                    ImageUtils.saveToMediaStore(ApplicationBase.context,filePath,true);
                    showResultDialog(filePath);
                } else {
                    ToastUtil2.showToast("保存失败！");
                }
            }

        }
    }

    /**
     * Composes an invite poster. Position and size come from the poster bean as integers through
     * parseIntSafe, and a null bean leaves them all 0.
     */
    public class PosterSaveTask extends AsyncTask<Void, Integer, String> {

        private String filePath;
        private boolean toAlbumOnly;
        private int posterX;
        private int posterW;
        private int posterY;
        private int posterH;
        private int posterM;

        public PosterSaveTask(String filePath,  InvitePosterBean.DataBean.PosterBean posterBean, boolean toAlbumOnly) {
            this.filePath = filePath;
            if(posterBean != null){
                this.posterX = StringUtils2.parseIntSafe(posterBean.getX());
                this.posterY = StringUtils2.parseIntSafe(posterBean.getY());
                this.posterW = StringUtils2.parseIntSafe(posterBean.getW());
                this.posterH = StringUtils2.parseIntSafe(posterBean.getH());
                this.posterM = StringUtils2.parseIntSafe(posterBean.getM());
            }
            this.toAlbumOnly = toAlbumOnly;

        }

        @Override
        protected String doInBackground(Void... params) {
            String filePath = "";
            Bitmap bitmap = BitmapFactory.decodeFile(this.filePath);
            if (bitmap != null) {
                Bitmap watermarkBitmap = null;
                if (com.obdario.common.util.StringUtils2.isNotEmpty(logoUrl)) {
                    Bitmap btLogo = ImageKeyUtils.createPosterCodeBitmap(URLDecoder.decode(logoUrl), posterW, posterH);
                    // The code is placed posterX from the left and posterY above the bottom. For a
                    // 1334-high image with posterH 200 and posterY 100: top = 1334 - 200 - 100 =
                    // 1034.
                    int logoTop = bitmap.getHeight() - posterH - posterY;
                    int logoLeft = posterX;
                    watermarkBitmap = ImageUtils.overlayBitmap(bitmap, btLogo, logoLeft, logoTop);
                }
                // Any exception from decoding or drawing the bottom text leaves the logo-only (or
                // original) bitmap in use.
                if (com.obdario.common.util.StringUtils2.isNotEmpty(qrUrl)) {
                    Bitmap bitmap2 = watermarkBitmap != null ? watermarkBitmap : bitmap;
                    try {
                        String value = URLDecoder.decode(qrUrl);
                        watermarkBitmap = ImageUtils.addBottomText(bitmap2,value , extraUrl,  posterM);
                    } catch (Exception e) {
                    }
                }
                bitmap =  watermarkBitmap != null ? watermarkBitmap : bitmap;
                filePath = saveBitmap(bitmap);
                // The downloaded temp file is removed once the composed copy is written.
                deleteFile(this.filePath);
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            dismissProgress();
            // A non-blank path is added to the gallery; toAlbumOnly then shows a toast, otherwise
            // the share dialog opens with the poster.
            if (!StringUtils2.isBlankOrNull(filePath)) {
                ImageUtils.saveToGallery(ApplicationBase.context, filePath);
                if (toAlbumOnly) {
                    ToastUtil.show("已保存至相册");
                }else{
                    showResultDialog(filePath);
                }
            } else {
                ToastUtil.show("保存失败！");
            }
        }
    }

    /**
     * One step of the sequential multi-image chain; index is carried so onPostExecute can start
     * the next image.
     */
    private class MultiImageSaveTask extends AsyncTask<String, String, String> {

        private int saveType;
        private int index;

        public MultiImageSaveTask(int index,int fileType) {
            this.index = index;
            this.saveType = fileType;
        }

        @Override
        protected String doInBackground(String... params) {
            String filePath = "";
            if (params.length > 0) {

                String imagePath = params[0];
                // saveType 0 watermarks and deletes the temp download; any other type keeps the
                // downloaded path as the result.
                if (saveType == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                    if (bitmap != null) {
                        filePath = applyWatermark(bitmap);
                        deleteFile(imagePath);
                    }
                } else {
                    filePath = imagePath;
                }
            }
            return filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            if (!StringUtils2.isBlankOrNull(filePath)) {
                // The saved file is announced to the media scanner, then the chain moves to the
                // next index, always with saveType 0.
                ApplicationBase.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(filePath))));
                shareBlogImage(++index,0);
            } else {
                // On failure the chain stops here with a toast, and later images are not
                // processed.
                ToastUtil2.showToast("分享失败");
            }

        }
    }

    /**
     * saveType 0 writes into tempDir, and any other value into cameraDir; the name is "obdario_"
     * plus the current millisecond and ".jpg".
     */
    public static String buildImagePath(int saveType) {
        if(saveType == 0){
            return FileManager.tempDir + "/obdario_"+ System.currentTimeMillis()+ ".jpg";
        }else{
            return FileManager.cameraDir+ "/obdario_"+ System.currentTimeMillis()+ ".jpg";
        }
    }

    /**
     * Same directory rule as buildImagePath, but the name is just the millisecond with ".mp4".
     */
    public static String buildVideoPath(int saveType) {
        if(saveType == 0){
            return FileManager.tempDir+ "/"+ System.currentTimeMillis()+ ".mp4";
        }else{
            return FileManager.cameraDir+ "/"+ System.currentTimeMillis()+ ".mp4";
        }
    }

    /**
     * 分享多图
     */
    public void shareBlogImage(final int index, final int saveType){
        AppLogs.logWarningWithTag("Alder","i=="+index);
        if(null == blogImages || blogImages.size() <= index){
            dismissProgress();
            showResultDialog("");
            return;
        }
        BlogImageEntity blogImage = blogImages.get(index);
        if(null != blogImage && !TextUtils.isEmpty(blogImage.getLarge())){
            AppLogs.logWarningWithTag(TAG,"entity.getLarge()=="+blogImage.getLarge());
            final String filePath = buildImagePath(saveType);
            // The listener's filePath shadows the local one; it is what the downloader reports on
            // completion.
            FileDownloader imageDownloader = new FileDownloader(blogImage.getLarge(), new DownloadListener() {
                @Override
                public void onFailed(int rate) {
                    dismissProgress();
                }

                @Override
                public void onComplete(String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        MultiImageSaveTask task = new MultiImageSaveTask(index,saveType);
                        task.execute(filePath);
                    } else {
                        ToastUtil2.showToast("分享失败");
                        dismissProgress();
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            },true);
            imageDownloader.setFilePath(filePath);
            imageDownloader.start();
        }
    }

    public Activity getActivity() {
        return activity;
    }
    /**
     * 获取分享来源
     *
     * @return
     */
    public String getSourceTag() {
        return sourceTag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWatermarkEnabled() {
        return watermarkEnabled;
    }

    /**
     * 延迟弹出继续分享对话框
     */
    public void showResultDialog(final String filePath) {
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareDialogConsumer(this, filePath));
    }

    public List<BlogImageEntity> getBlogImages() {
        return blogImages;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getShareTarget() {
        return shareTarget;
    }

    public void setWatermarkEnabled(String watermarkEnabled) {
        this.watermarkEnabled = watermarkEnabled;
    }

    /**
     * Writes JPEG at quality 100 into the "obdario" folder of the external files dir. The path is
     * returned even if writing failed, so callers cannot tell failure from success here.
     */
    private String saveBitmap(Bitmap bitmap) {
        // 求得存放目录
        File dir = new File(UserSession.getInstance().getExternalFilesDir(), "obdario");
        // 检测存放目录是否存在，如果不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 创建图片文件
        String picName = System.currentTimeMillis() + ".jpg";
        // File name is the current millisecond, under the obdario folder.
        File picFile = new File(dir, picName);
        try {
            // 将 bitmap 以"jpeg"图片格式保存到指定路径，100表示100%不压缩
            FileOutputStream bos = new FileOutputStream(picFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return picFile.getAbsolutePath();
    }

    /**
     * Downloads the video straight into cameraDir and starts the tick animation. It then adds the
     * watermark, and the outcome is posted to ProgressHandler, which saves the result and opens
     * the share dialog or shows a failure toast.
     */
    public void shareVideo() {
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        showProgress(0);
        FileDownloader downloader = new FileDownloader(videoUrl, new DownloadListener() {
            @Override
            public void onFailed(int percent) {
                ToastUtil2.showToast("保存失败！");
               dismissProgress();
            }

            @Override
            public void onProgress(int progress) {
                AppLogs.logWarningWithTag(TAG,"progress=="+progress);
                // Progress is ignored once the activity or dialog is gone, and values at or above
                // the current ceiling are not shown.
                if (null == activity || null == progressDialog || null == progressDialog.getCircleView()) return;
                if (progressDialog.getDuration() <= 0) {
                    if (progress < ShareHelper.this.progress) {
                        progressDialog.getCircleView().setValue(progress);
                    }
                }
            }

            @Override
            public void onComplete(String filePath) {
                AppLogs.logWarningWithTag(TAG,"视频文件已经下载完成 downloadComplete=="+filePath+"，准备添加水印");
                // Starts the one-second tick loop that animates the circle while the watermark is
                // added.
                Message message = progressHandler.obtainMessage();
                message.what = ShareHelper.ProgressHandler.MSG_PROGRESS_TICK;
                progressHandler.sendMessage(message);

                try {
                    // In both outcomes the raw download is deleted, and the holder's value travels
                    // in message.obj to the handler.
                    CommonUtils.addWatermarkToVideo(filePath, watermarkBean, new ValueHolder() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            super.onResult(isSuccess);
                            if(!isSuccess){
                                FileManager.getInstance().deleteFile(filePath);
                                Message message = progressHandler.obtainMessage();
                                message.what = ProgressHandler.MSG_SAVE_FAILED;
                                message.obj =  getValue();
                                progressHandler.sendMessage(message);
                            }else{
                                AppLogs.logWarningWithTag(TAG,"水印添加完成");
                                FileManager.getInstance().deleteFile(filePath);
                                Message message = progressHandler.obtainMessage();
                                message.what = ShareHelper.ProgressHandler.MSG_SAVE_DONE;
                                message.obj = getValue();
                                progressHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Only onResult posts a message to the handler; this callback adds
                            // nothing beyond its superclass.
                            super.onError(errorMessage);

                        }
                    });


                } catch (IOException e) {
                    // If adding the watermark throws, the unwatermarked download is announced to
                    // the media scanner and the share dialog opens with an empty path.
                    dismissProgress();
                    ApplicationBase.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(filePath))));
                    showResultDialog("");
                }
            }

        },true);
        downloader.setFilePath(FileManager.cameraDir + "/" + System.currentTimeMillis() + ".mp4");
        downloader.start();
    }

    /**
     * 为图片添加水印并保存
     *
     * @param captureImg
     *            需要给哪个图片添加水印
     * @return 添加水印后图片的保存路径
     */
    private String applyWatermark(Bitmap captureImg) {
        Bitmap watermarkBitmap = CommonUtils.addWatermark(watermarkBean.getInvite_code(), captureImg,
                watermarkBean.getWatermark());
        // 保存到本地
        String mSavePath = FileManager.saveBitmap(FileManager.cameraDir+ "/", "obdario_"+ System.currentTimeMillis()+ ".jpg",
                watermarkBitmap);
        return mSavePath;
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    private void deleteFile(String filePath) {
        File filePoster = new File(filePath);
        if (filePoster.exists()) {
            filePoster.delete();
        }
    }

    public void setExtraUrl(String extra) {
       extraUrl = extra;
    }

    public void setQrUrl(String qr) {
        qrUrl = qr;
    }

    public void setBlogImages(List<BlogImageEntity> blogImages) {
        this.blogImages = blogImages;
    }

    /**
     * Stores "" for null or empty input, so tips is never null through this setter.
     */
    public void setTips(String tips) {
        if(TextUtils.isEmpty(tips)){
            this.tips = "";
        }else{
            this.tips = tips;
        }

    }

    public void setShareTarget(int shareTarget) {
        this.shareTarget = shareTarget;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /** setSourceTag with the sharing screen's class name. */
    public void setSourceClassName(String className) {
        setSourceTag(className);
    }

    /** 被分享内容的作者 */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * No watermark (null bean or empty invite code) means buildVideoPath(1), so the download lands
     * directly in cameraDir. Otherwise it uses buildVideoPath(0) in tempDir, and that raw file is
     * deleted after the watermarked copy is made.
     */
    public void saveVideo() {
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        //创建文件夹
        FileManager.getInstance().createMediaDirs();
        showProgress(0);

        String filePath = buildVideoPath(null == watermarkBean || TextUtils.isEmpty(watermarkBean.getInvite_code()) ? 1 : 0);
        FileDownloader downloader = new FileDownloader(videoUrl, new DownloadListener() {

            @Override
            public void onFailed(int percent) {
                ToastUtil2.showToast("保存失败！");
               dismissProgress();
            }

            @Override
            public void onProgress(int progress) {

                AppLogs.logWarningWithTag(TAG, "progress==" + progress);
                if (null == activity || null == progressDialog || null == progressDialog.getCircleView()) return;
                if (progressDialog.getDuration() <= 0) {
                    if (progress < ShareHelper.this.progress) {
                        progressDialog.getCircleView().setValue(progress);
                    }
                }
            }

            @Override
            public void onComplete(final String filePath) {
                AppLogs.logWarningWithTag(TAG, "视频文件已经下载完成 downloadComplete==" + filePath + "，准备添加水印");
                // No watermark: the downloaded file is already final, so it is scanned and a
                // success toast is shown, with no share dialog.
                if (null == watermarkBean || TextUtils.isEmpty(watermarkBean.getInvite_code())) {
                    dismissProgress();
                    ApplicationBase.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(filePath))));
                    ToastUtil2.showToast(SAVE_SUCCESS_MSG);
                } else {

                    Message message = progressHandler.obtainMessage();
                    message.what = ShareHelper.ProgressHandler.MSG_PROGRESS_TICK;
                    progressHandler.sendMessage(message);

                    try {
                        CommonUtils.addWatermarkToVideo(filePath, watermarkBean, new ValueHolder() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                super.onResult(isSuccess);
                                if (!isSuccess) {
                                    FileManager.getInstance().deleteFile(filePath);
                                    Message message = progressHandler.obtainMessage();
                                    message.what = ProgressHandler.MSG_SAVE_FAILED;
                                    message.obj = getValue();
                                    progressHandler.sendMessage(message);
                                } else {
                                    AppLogs.logWarningWithTag(TAG, "水印添加完成");
                                    FileManager.getInstance().deleteFile(filePath);
                                    Message message = progressHandler.obtainMessage();
                                    message.what = ProgressHandler.MSG_SAVE_DONE;
                                    message.obj = getValue();
                                    progressHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(String errorMessage) {
                                super.onError(errorMessage);

                            }
                        });
                    } catch (IOException e) {
                        // On an exception from adding the watermark, the raw download is announced
                        // to the media scanner and nothing more is reported.
                        dismissProgress();
                        ApplicationBase.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(filePath))));
                    }
                }
            }

        }, true);
        downloader.setFilePath(filePath);
        downloader.start();
    }

    /**
     * 下载并保存图片
     *
     * @param saveType
     */
    public void saveImageFromUrl(final int saveType) {
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")) {

            showProgress(70);

            String filePath = buildImagePath(saveType);
            FileDownloader downloader = new FileDownloader(imageUrl, new DownloadListener() {

                @Override
                public void onFailed(int percent) {
                    dismissProgress();

                }

                @Override
                public void onComplete(String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        MediaSaveTask task = new MediaSaveTask(saveType);
                        task.execute(filePath);
                    } else {
                        ToastUtil2.showToast(SAVE_FAILED_MSG);
                        dismissProgress();
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            },true);
            downloader.setFilePath(filePath);
            downloader.start();
        } else {
            if(imageUrl != null && imageUrl.contains("file://")){
                String filePath = imageUrl.replace("file://","");
                if (!TextUtils.isEmpty(filePath)) {
                    MediaSaveTask task = new MediaSaveTask(saveType);
                    task.execute(filePath);
                } else {
                    ToastUtil2.showToast(SAVE_FAILED_MSG);
                    dismissProgress();
                }
            }else{
                // A null or empty imageUrl gets only the failure toast.
                ToastUtil2.showToast(SAVE_FAILED_MSG);
            }
        }
    }

    /** 同 setBlog */
    public void setBlogEntity(BlogEntity blog) {
        setBlog(blog);
    }

    /** 同 setSourceClassName */
    public void setFromName(String className) {
        setSourceClassName(className);
    }

    /** 同 setBlogImages */
    public void setPictures(List<BlogImageEntity> pictures) {
        setBlogImages(pictures);
    }
}
