/*
 * Full-screen preview of a single picked picture, reached through an ARouter route, which either
 * only displays the image or lets the user confirm it with a finish button. onCreate reads the
 * LocalMedia from the intent and branches on the KEY_FROM mode. In the plain activity mode it
 * loads the original path through ImageLoadHelper and may offer an express menu. Every other mode
 * runs showImage, which picks the cut, compressed or original path and renders it with Glide into
 * either the zoomable PhotoView or the long-image view. Confirming checks the file size against
 * maxSize, then returns the media, carrying the private flag, as the activity result.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.PictureUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

/**
 * Registered under this ARouter path, so callers open it by route and pass the media as the
 * Parcelable extra KEY_DATA.
 */
@Route(path = "/picture/PicturePreviewExpressActivity")
public class PicturePreviewExpressActivity extends BasePictureActivity {

    /**
     * Mode values read from the KEY_FROM extra; onCreate only tests TYPE_ACTIVITY and
     * TYPE_CHAT_SINGLE, so TYPE_GALLERY and TYPE_CHAT_ROOM take the non-activity branch with the
     * checkbox row hidden.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_GALLERY = 1;
    public static final int TYPE_CHAT_SINGLE = 2;
    public static final int TYPE_CHAT_ROOM = 3;
    private CommonTitleView commonTitleView;
    private ImageView imageGif;
    private PhotoView imageView;
    private SubsamplingScaleImageView longImg;
    private LinearLayout item_layout;
    private CustomObdarioDialogs customObdarioDialogs;
    /**
     * Upper size limit compared against the file size in KB after multiplying by 1024; onCreate
     * replaces this default with -1 (no limit) for chat callers or with the stored preference
     * value.
     */
    private int maxSize = 5;
    /**
     * Mode read from KEY_FROM; it decides which views and title actions are set up.
     */
    private int from = TYPE_ACTIVITY;

    private LinearLayout llCheckBox;
    private LinearLayout llCheckBoxPrivate;
    private ImageView ivCheckBox;
    private TextView tvCheckBox;

    /**
     * Parsed from the KEY_EXPRESS_DATA JSON and handed to the module service when the title-bar
     * more icon is tapped.
     */
    private ExpressData expressData;
    /**
     * Media being previewed; it is also the object returned as the result, with its private flag
     * updated before return.
     */
    private LocalMedia photoBean;

    /**
     * Renders an already decoded bitmap in the long-image view with zoom, pan and quick double-tap
     * zoom enabled, starting from an explicit state whose center point is the origin.
     */
    private void displayLongPic(Bitmap bmp, SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        longImg.setDoubleTapZoomDuration(100);
        longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        longImg.setDoubleTapZoomDpi(2);
        longImg.setImage(ImageSource.cachedBitmap(bmp), new ImageViewState(0, new PointF(0, 0), 0));
    }

    /**
     * Builds the dialog once and reuses it on later calls; it is not cancelable, so the single
     * button is the only way out.
     */
    private void showCustomObdarioDialogs() {
        if (this.customObdarioDialogs == null) {
            this.customObdarioDialogs = new CustomObdarioDialogs(this);
        }
        this.customObdarioDialogs.setCancelable(false);
        this.customObdarioDialogs.setMessageText("图片过大，无法添加");
        this.customObdarioDialogs.setTitle("温馨提示");
        this.customObdarioDialogs.setButtonTexts("我知道了", null, null);
        this.customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object extra1, Object extra2) {
                // Dismissing and finishing without setResult leaves the caller with the default
                // canceled result, so an oversized file is never returned.
                PicturePreviewExpressActivity.this.customObdarioDialogs.dismiss();
                PicturePreviewExpressActivity.this.finish();
            }
        });
        this.customObdarioDialogs.show();
    }

    /**
     * 显示图片
     */
    private void showImage() {
        if (photoBean == null) {
            return;
        }
        // Path choice by flags: cut and not compressed gives the cut path; any compressed media
        // gives the compressed path, so cut plus compressed also ends on the compressed file;
        // otherwise the original path is used.
        final String pictureType = photoBean.getPictureType();
        String path;
        if (photoBean.isCut() && !photoBean.isCompressed()) {
            // 裁剪过
            path = photoBean.getCutPath();
        } else if (photoBean.isCompressed() || (photoBean.isCut() && photoBean.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = photoBean.getCompressPath();
        } else {
            // 原图
            path = photoBean.getPath();
        }
        // The wait dialog is shown only for remote paths; both Glide callbacks below dismiss it,
        // and for local paths that dismissal does nothing.
        if (PictureMimeType.isHttp(path)) {
            showPleaseDialog();
        }
        final boolean isGif = PictureMimeType.isGif(pictureType);
        final boolean eqLongImg = PictureMimeType.isLongImg(photoBean);
        // Exactly one of the two views is visible: a long image that is not a GIF goes to the
        // long-image view, everything else to the PhotoView.
        imageView.setVisibility(eqLongImg && !isGif ? View.GONE : View.VISIBLE);
        longImg.setVisibility(eqLongImg && !isGif ? View.VISIBLE : View.GONE);
        // Uncompressed GIFs load as animated drawables at 480x800 without disk caching; a
        // compressed GIF falls through to the bitmap branch and shows as a still frame.
        if (isGif && !photoBean.isCompressed()) {
            RequestOptions gifOptions = new RequestOptions()
                    .override(480, 800)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .asGif().apply(gifOptions)
                    .load(path)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            dismissDialog();
                            // Returning false lets Glide go on to deliver the failure or the
                            // drawable to the PhotoView target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource
                                dataSource, boolean isFirstResource) {
                            dismissDialog();
                            return false;
                        }
                    }).into(imageView);
        } else {
            // Static images are decoded to a bitmap through a 480x800 SimpleTarget so the code can
            // choose where to display it once it arrives.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>(480, 800) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            dismissDialog();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            dismissDialog();
                            if (eqLongImg) {
                                displayLongPic(resource, longImg);
                            } else {
                                // Only bitmaps wider than 480 and taller than 1080 are stretched
                                // with FIT_XY; e.g. 600x1200 is stretched, while 600x900 keeps the
                                // PhotoView's current scale type.
                                if (resource.getWidth() > 480 && resource.getHeight() > 1080) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * 请稍候...
     */
    protected PictureDialog dialog;

    /**
     * Exceptions from dismissing, for example when the window is already gone, are caught and
     * printed so a late Glide callback cannot crash the screen.
     */
    protected void dismissDialog() {
        try {
            if (dialog != null
                    && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_picture_preview_single);
        commonTitleView = findViewById(R.id.titleBar);
        imageGif = findViewById(R.id.imageViewExpress);
        imageView = findViewById(R.id.preview_image);
        longImg = findViewById(R.id.longImg);
        llCheckBox = findViewById(R.id.ll_check_box);
        llCheckBoxPrivate = findViewById(R.id.ll_check_box_private);
        ivCheckBox = findViewById(R.id.iv_check_box);
        tvCheckBox = findViewById(R.id.tv_check_box);
        item_layout = findViewById(R.id.item_layout);
        // The status bar is made transparent and the tint view sized to its height so the title
        // bar draws below it.
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // A KEY_FROM_CHAT value of 1 removes the size limit; any other value reads the limit from
        // preferences.
        if (getIntent().getIntExtra("KEY_FROM_CHAT", TYPE_ACTIVITY) == 1) {
            maxSize = -1;
        } else {
            maxSize = PreferenceStore.getInstance().getInt("common_key_max_express_size");
        }

        // The finish button measures the original path, not the chosen cut or compressed path;
        // with maxSize 5 the limit is 5120 KB, so a 6000 KB file opens the size dialog and nothing
        // is returned.
        commonTitleView.getTv_right().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float fPlanSize = FileStorageUtils.getFileSizeKb(GlobalConfig.appContext, new File(photoBean.getPath()));
                Logger2.d(TAG, "size:" + fPlanSize);
                if (maxSize != -1) {
                    if (fPlanSize > maxSize * 1024) {
                        showCustomObdarioDialogs();
                        return;
                    }
                }
                // The private flag toggled by the checkbox row is copied into the media just
                // before it is returned under KEY_DATA.
                photoBean.setCheckPrivate(checkPrivate);
                setResult(RESULT_OK, new Intent().putExtra("KEY_DATA", (android.os.Parcelable) photoBean));
                finish();
            }
        });
        // Without media nothing below runs, so no image is loaded and the mode-specific setup is
        // skipped.
        photoBean = getIntent().getParcelableExtra("KEY_DATA");
        if (photoBean == null) {
            return;
        }

        from = getIntent().getIntExtra("KEY_FROM", TYPE_ACTIVITY);
        // Activity mode is view-only: light status bar, white background, hidden finish button,
        // and the image loaded straight from the original path into the separate GIF-capable view.
        if (from == TYPE_ACTIVITY) {
            StatusBarUtils.setLightStatusBar(this, true);
            item_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            commonTitleView.setTheme(1);
            commonTitleView.getTv_right().setVisibility(View.GONE);
            commonTitleView.getTv_right().setText("完成");
            String express_data = getIntent().getStringExtra("KEY_EXPRESS_DATA");
            if (StringUtils2.isNotEmpty(express_data)) {
                expressData = new GsonParser().fromJson(express_data, ExpressData.class);
                // The more icon appears only when the JSON parses to a non-null object, and its
                // click does nothing while the module service is null.
                if (expressData != null) {
                    commonTitleView.getIv_right().setVisibility(View.VISIBLE);
                    commonTitleView.getIv_right().setImageResource(R.drawable.ms_top_more_icon_selector);
                    commonTitleView.getIv_right().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (iObdarioModuleSeivice != null) {
                                iObdarioModuleSeivice.showExpress(PicturePreviewExpressActivity.this, expressData);
                            }
                        }
                    });
                }
            }

            ImageLoadHelper.getInstance().display((Context) this, (Object) photoBean.getPath(), imageGif);
            llCheckBox.setVisibility(View.GONE);
        } else {
            commonTitleView.getTv_right().setVisibility(View.VISIBLE);
            commonTitleView.getTv_right().setText("完成");
            showImage();
            // In single-chat mode the service is fetched lazily; the checkbox row is shown only
            // when the service returns non-empty text, which becomes the row's label.
            if (from == TYPE_CHAT_SINGLE) {
                if (iObdarioModuleSeivice == null) {
                    iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
                }
                String deviceId = "";
                if (iObdarioModuleSeivice != null) {
                    deviceId = StringUtils2.nullToEmpty(iObdarioModuleSeivice.getPicCheckText());
                }
                if (StringUtils2.isNotEmpty(deviceId)) {
                    tvCheckBox.setText(deviceId);
                    llCheckBox.setVisibility(View.VISIBLE);
                    llCheckBox.setClickable(true);
                    llCheckBoxPrivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips the flag and swaps the icon so the checked image
                            // matches the state later written into the media.
                            checkPrivate = !checkPrivate;
                            ivCheckBox.setImageResource(checkPrivate ? R.drawable.images_checkbox_h : R.drawable.images_checkbox_n);
                        }
                    });
                } else {
                    llCheckBox.setVisibility(View.GONE);
                }
            } else {
                llCheckBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Defaults to false and changes only through the private checkbox row, so every other mode
     * returns the media with the flag unset.
     */
    private boolean checkPrivate;

    protected void showPleaseDialog() {
        // No dialog is shown while the activity is finishing, which would fail once its window is
        // being torn down.
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is closed first, so the field always refers to the only one on screen
        // and dismissDialog can close it.
        dismissDialog();
        dialog = new PictureDialog(this);
        dialog.show();
    }
}
