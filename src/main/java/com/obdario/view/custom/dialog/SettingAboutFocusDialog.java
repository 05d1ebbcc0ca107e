/*
 * A bottom-anchored dialog that offers two ways to follow the app's accounts, with both targets
 * read from ApplicationBase.getAfterBean(). The Weibo entry opens the configured page URL, but
 * only when a user id can be cut from it. The WeChat entry first checks storage permission, then
 * downloads the official-account QR code to a temp file. It re-saves the image into the camera
 * folder on an IO thread, registers it with the media store, and shows a share dialog that opens
 * WeChat. A progress dialog covers the download and is closed on every path that reports back.
 */
package com.obdario.view.custom.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.dialog.ProgressDialog;
import com.obdario.common.dialog.ShareImageVideoDialog;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingAboutFocusDialog extends BaseDialog {
    private View dialogView;
    private ProgressDialog progressDialog;

    /**
     * The layout is inflated with a null parent, so the lint warning is suppressed; its width and
     * height are set later in onCreate.
     */
    @SuppressLint("InflateParams")
    public SettingAboutFocusDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(R.style.half_ad_animate_dialog);
            this.window.setGravity(Gravity.BOTTOM);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_about_focus, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content width comes from adaptWidth of the stored screen width, and the height wraps
        // the layout.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        bindClickListeners();
    }

    private void bindClickListeners() {
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        dialogView.findViewById(R.id.ll_wx).setOnClickListener(view -> saveWechatQrCode());
        dialogView.findViewById(R.id.ll_wb).setOnClickListener(view -> openWeibo());
    }

    private void openWeibo() {
        String wbId = extractWeiboUid(ApplicationBase.getAfterBean().getWeibo_page_url());
        // An empty result from extractWeiboUid, such as when the URL has no "/u/" segment, makes
        // the tap do nothing.
        if (StringUtils2.isNotEmpty(wbId)) {

            try {
                openWeiboPage();
            } catch (Exception e) {
                openWeiboPage();
            }
        }
    }

    private void openWeiboUser(String uid) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void openWeiboPage() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The full configured page URL is opened, not the extracted uid; any failure to start
            // an activity is caught and shown as a toast.
            intent.setData(Uri.parse(ApplicationBase.getAfterBean().getWeibo_page_url()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("打开失败");
        }
    }

    // Returns the part after the last "/u/" of a Weibo page URL, or "" if there is none.
    private String extractWeiboUid(String url) {
        // A null or blank URL yields "" at once.
        if (StringUtils2.isBlank(url)) return "";
        int index = url.lastIndexOf("/u/");
        // For example, with "/u/" starting at index 17 of a 23-character URL, the text from index
        // 20 is returned. A match at index 0, or a URL ending in "/u/", gives "".
        if (index > 0 && url.length() > index + 3) {
            return url.substring(index + 3);
        }
        return "";
    }

    private void saveWechatQrCode() {
        // Without write permission, the request is routed to the permissions screen and this
        // dialog stays open; the user must tap again after granting it.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
            return;
        }
        // This dialog is dismissed before the download, so later UI comes from the progress and
        // share dialogs.
        dismiss();
        createProgressDialog();
        String url = ApplicationBase.getAfterBean().getWechat_official_account_ercode();
        FileDownloader downloader = new FileDownloader(url, new DownloadCallbacks.DownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                if (StringUtils2.isNotEmpty(filePath)) {
                    // Decoding, saving and deleting run on Schedulers.io() so disk work stays off
                    // the main thread. The saved copy gets a fresh timestamped name in the camera
                    // directory.
                    Observable.create((ObservableOnSubscribe<String>) baseObservableEmitter -> {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            String path = FileManager.saveBitmap(FileManager.cameraDir + "/", "obdario_" + System.currentTimeMillis() + ".jpg", bitmap);
                            // The downloaded temp file is removed once the bitmap has been written
                            // to its new location.
                            deleteFile(filePath);
                            Thread.sleep(500);
                            baseObservableEmitter.onNext(path);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
                        // Runs on the main thread, where the progress dialog is closed and the
                        // saved file is added to the media store so it shows up in the gallery.
                        dismissProgressDialog();
                        ImageUtils.saveToMediaStore(ApplicationBase.instance, path, true);
                        showShareDialog();
                    });
                } else {
                    ToastUtil.show("图片下载失败");
                    dismissProgressDialog();
                }
            }

            @Override
            public void onDownloadFailed(int progress) {
                ToastUtil.show("图片下载失败");
                dismissProgressDialog();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        }, true);
        // The temp path is set before start(), with a millisecond timestamp in the name.
        downloader.setFilePath(FileManager.tempDir + "/obdario_" + System.currentTimeMillis() + ".jpg");
        downloader.start();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.showWithDuration(70L);
    }

    private void dismissProgressDialog() {
        // Null check, since the failure callbacks may run without a progress dialog having been
        // stored.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // The boolean result of delete() is ignored.
            file.delete();
        }
    }

    private void showShareDialog() {
        // The share dialog is shown after an asynchronous download, so a finishing or destroyed
        // host Activity is checked first to skip showing a window on it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        ShareImageVideoDialog dialog = new ShareImageVideoDialog(getContext());
        // Outside taps don't close the dialog; only its own buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        ShareImageVideoDialog.ShareInfo shareInfo = new ShareImageVideoDialog.ShareInfo();
        shareInfo.setTitle("已保存至相册");
        shareInfo.setDescription("二维码已保存至相册，点击下方按钮打开微信扫码，即可关注陌生公众号。");
        shareInfo.setShareText("去微信扫码");
        shareInfo.setIconRes(R.drawable.fx_share_icon_weixin);
        shareInfo.setBackgroundRes(R.drawable.shape_share_wx_bg);
        dialog.setShareListener(new ShareImageVideoDialog.ShareListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onShare() {
                // Only the share button acts; cancel has no extra behaviour.
                ShareUtils.openWeChat();
            }
        });
        dialog.showWithInfo(shareInfo);
    }

}
