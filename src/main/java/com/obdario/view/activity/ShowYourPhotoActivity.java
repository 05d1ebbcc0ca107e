/*
 * Runs the real-person photo verification screen and lets the user change their avatar. onCreate
 * picks one of two layouts depending on whether CertificationHelper is enabled. When it is
 * enabled, a captured photo path from the intent is mirrored, saved and compressed off the main
 * thread, then checked by the presenter, which answers through showAuthenticity or showGuardError.
 * When it is not enabled, confirming the example dialog uploads that path through a TaskRunner
 * whose result reaches avatarCallback. Avatar changes go from the picker, through CropPhoto, to an
 * object-storage upload whose URL feeds ossCallback, which reports through sendHandlerMessage;
 * headerPath, authenticationPath, stateCode and uploadStep are shared across these steps.
 */
package com.obdario.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.certification.CertificationHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.asynctask.ErrorReportTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.common.util.BitmapUtils;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.control.util.ToastUtil2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于你的真人形象照界面
 */
@Route(path = "/app/ShowYourPhotoActivity")
@EventRegister
public class ShowYourPhotoActivity extends BaseActivity implements ProfileContract.View {

    /**
     * REQUEST_GALLERY is passed to PictureSelector.forResult in openGalleryPicker and REQUEST_CROP
     * to startActivityForResult in cropImage; onActivityResult dispatches on these two and on
     * PictureConfig.CHOOSE_REQUEST.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CROP    = 1002;

    /**
     * 裁剪完毕后的头像保存地址
     */
    private String headerPath = "";
    /**
     * Path of the captured verification photo, first read from the intent extra KEY_PATH;
     * processAndUploadPhoto replaces it with the mirrored copy and then with the compressed file,
     * and playNextGiftAnimation uploads whatever it holds.
     */
    String authenticationPath ="";

    /**
     * Assigned only in setPresenter; onCreate calls presenter.loadUserExtConf right after
     * constructing ProfilePresenter(this), so that construction must already have led to
     * setPresenter or the call fails.
     */
    private ProfileContract.Presenter presenter;

    private CommonTitleView titleView;
    private LoadingDataView loadingView;
    private ImageView tipsImage, leftFailImage, rightFailImage, centerFailImage;
    private TextView tipsText, authPhotoButton,retryCameraText, editHeadButton;
    private CommonButton commonButton;
    /**
     * Starts at -1 and is set to 0 by showAuthenticity or to the server error code (1001, 1002,
     * 1003, 404 and others) by showGuardError; commonButton, headImage and onBackPressed all
     * branch on it.
     */
    private int stateCode = -1;
    /**
     * Created only in playNextGiftAnimation, so the handler's case 0 and showAuthResultTip
     * null-check it before dismissing.
     */
    CustomizecLoadingProgress loadingProgress15;
    private AvatarExampleView avatarView;
    private RoundedImageView headImage;
    private RoundedImageView authHeadImage;


    /**
     * Created lazily by getFaceGifHelper, so it can still be null in onDestroy and when
     * onMessageEvent passes it on.
     */
    private FaceGifHelper faceGifHelper;

    /**
     * Read from the intent extra KEY_TOP_MARGIN, defaulting to 32dp converted to pixels, and
     * reduced by 20 in processAndUploadPhoto.
     */
    private int topMargin=0;

    /**
     * 0 while the captured photo is being verified, 1 while a newly picked avatar is being
     * uploaded; the 404 branch of showGuardError uses it to choose which message to show.
     */
    private int uploadStep = 0;

    /**
     * Shared by authPhotoButton, editHeadButton and, in the legacy layout, headImage; the edit and
     * head ids open the picker only when certification is disabled, so in the certification layout
     * editHeadButton does nothing here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_Auth_photo:
                    showCertPopupOrPick();
                    break;

                case R.id.btn_edit_head:
                case R.id.img_of_my_head:
                    if (!CertificationHelper.getInstance().isEnabled()) {
                        openGalleryPicker();
                    }
                    break;
            }
        }
    };

    /**
     * 真人认证照上传结果回调
     */
    CompletionListener avatarCallback = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage task) {
            // The result array from fetchContentAndAvatar is read as: index 0 a status where "0"
            // means success, index 1 the stored AuthPhotoPath, and index 2 a message. Success goes
            // through handler case 0; failure shows the tip on the UI thread, and the callback may
            // run on a worker thread, hence the check.
            String[] result = UserLoginHelper.fetchContentAndAvatar(task.getArg1().toString(), "2");
            if ("0".equals(result[0])) {
                SharePreferenceHelp.getInstance(ShowYourPhotoActivity.this).setStringValue("AuthPhotoPath", result[1]);
                sendHandlerMessage(0, result[2]);
            } else {
                if (com.obdario.common.util.DeviceInfoUtils.isMainThread()) {
                    showAuthResultTip(result);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAuthResultTip(result);
                        }
                    });
                }
            }
        }
    };

    /**
     * Built on the main thread with the activity, so handleMessage runs there; sendHandlerMessage
     * is the only sender in this class, and each what code matches one kind of result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Outcome of a successful legacy verification upload: tells UserInfoDetailActivity
                // with event 103, marks avatar_verify as "3", shows the server text, then closes
                // the screen.
                case 0:
                    RxBus2.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
                    ApplicationBase.getUserInfo().setAvatar_verify("3");
                    ToastUtil.getInstance().showToast(ShowYourPhotoActivity.this, (String) msg.obj);

                    if (loadingProgress15 != null) {
                        loadingProgress15.dismiss();
                    }
                    finish();
                    break;
                // obj is either a plain String, which is only toasted, or an ApiError, which goes
                // to showGuardError so the failure layout can update.
                case 3:
                    if (CertificationHelper.getInstance().isEnabled()) {
                        loadingView.hideLoading();
                    }
                    if (msg.obj instanceof String) {
                        ToastUtil2.showToast((String) msg.obj);
                    } else if (msg.obj instanceof ApiError) {
                        Logger2.log(simpleName, "" + "headerPath:" + headerPath);
                        showGuardError((ApiError) msg.obj);
                    }
                    break;
                // A null bitmap is ignored, so the current head image stays.
                case 4:
                    Bitmap headPic = (Bitmap) msg.obj;
                    if (headPic != null) {
                        headImage.setImageBitmap(headPic);
                    }
                    break;
                case 5:
                    // 服务器检测完后回传的结果
                    String content = (String) msg.obj;
                    AuthenticityResult authenticityResult = new AuthenticityResult();
                    authenticityResult.content = content;
                    // 此处根据服务器的返回结果动态展示
                    showAuthenticity(authenticityResult);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The first pass (fromHandler false) carries the uploaded file URL in arg1; it queues an
     * uploadPhoto task on the same runner and posts to its handler. The later pass carries arg1 as
     * a success flag, arg2 as the payload and arg3 as the image.
     */
    CompletionListener ossCallback = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage task) {
            if (!task.fromHandler) {
                // The last argument is "1" when certification is enabled and "0" otherwise.
                TaskMessage uploadTask = UserLoginHelper.uploadPhoto(task.getArg1().toString(), headerPath, true, CertificationHelper.getInstance().isEnabled() ? "1" : "0");
                task.getRunner().enqueue(uploadTask);
                task.getRunner().postToHandler();
            } else {
                // On success arg2 is a String array: index 1 becomes the large avatar URL and
                // index 2 the avatar URL. Index 3 is forwarded to case 5 only under certification,
                // which switches the screen to the verified state.
                if (task.getArg1().equals(true)) {
                    String[] content = (String[]) task.getArg2();
                    ApplicationBase.getUserInfo().setAvatar_large(content[1]);
                    ApplicationBase.getUserInfo().setAvatar(content[2]);
                    sendHandlerMessage(4, (Bitmap) task.getArg3());
                    if (CertificationHelper.getInstance().isEnabled()) {
                        sendHandlerMessage(5, content[3]);
                    }
                } else if (task.getArg2() != null) {
                    if (CertificationHelper.getInstance().isEnabled()) {
                        Bitmap headPic = BitmapFactory.decodeFile((String) task.getArg3());
                        sendHandlerMessage(4, headPic);
                        sendHandlerMessage(3, task.getArg2());
                    } else {
                        sendHandlerMessage(3, task.getArg2().toString());
                    }
                }
            }
        }
    };

    /**
     * Works in two stages. The AsyncTask mirrors and re-saves the captured photo in the
     * background, then onPostExecute runs an RxJava chain that compresses it with Luban on the io
     * scheduler and, back on the main thread, starts the server check and shows the preview.
     */
    private void processAndUploadPhoto() {
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // decodeFile returns null for a missing or undecodable file; returning null makes
                // onPostExecute show the failure toast instead of compressing.
                Bitmap bitmap = BitmapFactory.decodeFile(authenticationPath);
                if (bitmap == null) {
                    BuglyHelper.reportHint("","拍照失败,bitmap==null,authenticationPath:" + authenticationPath);
                    return null;
                }

                // Flips the photo left to right with mirrorBitmap before it is saved again.
                bitmap = mirrorBitmap(bitmap);
                try {
                    topMargin = topMargin - 20;
                    // The file name is the current time in milliseconds; the path rebuilt below,
                    // directory plus "/" plus name plus ".jpg", must match the name
                    // saveBitmapToFile writes or later steps read a missing file.
                    String imageName = System.currentTimeMillis() + "";
                    ImageUtils.saveBitmapToFile(bitmap, AppConstants.AUTHENTICITY_DIR, imageName);
                    // The captured original is deleted once the mirrored copy is saved, so only
                    // one copy stays in storage.
                    FileStorageUtils.deletePath(authenticationPath);
                    authenticationPath = AppConstants.AUTHENTICITY_DIR + "/" + imageName + ".jpg";
                    Logger2.log(simpleName, "" + authenticationPath);
                } catch (Exception e) {
                    BuglyHelper.reportHint("","" + e.getLocalizedMessage());
                    return null;
                }

                return authenticationPath;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Blank covers both null returns from doInBackground, from a failed decode or a
                // failed save.
                if (StringUtils2.isBlank(s)) {
                    com.rensavio.android.sdk.status.ToastUtil.show("");
                } else {
                    // observeOn(Schedulers.io()) moves the map, and the blocking Luban get(), off
                    // the main thread; with one input file the result list has a single entry,
                    // taken at index 0.
                    Flowable.just(authenticationPath).observeOn(Schedulers.io()).map(new Function<String, File>() {
                        @Override
                        public File apply(String s) throws Exception {
                            // ignoreBy(100) sets the size in KB below which Luban hands back the
                            // file uncompressed.
                            return Luban.with(ShowYourPhotoActivity.this).setTargetDir(AppConstants.AUTHENTICITY_DIR).ignoreBy(100).load(s).get().get(0);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            Logger2.log(simpleName, "新文件,authenticationPath:" + file.getAbsolutePath());
                            // When Luban returns the same path, the file was not compressed and
                            // its size is reported through ErrorReportTask; otherwise the
                            // uncompressed mirrored file is deleted and only the compressed one is
                            // kept.
                            if (file != null && StringUtils2.isNotEmpty(authenticationPath) && authenticationPath.equals(file.getAbsolutePath())) {
                                String fileSize = file.length() + "";
                                ErrorReportTask errorReportTask = new ErrorReportTask(null, "", fileSize);
                                errorReportTask.executeTask(new Void[0]);
                            } else {
                                FileStorageUtils.deletePath(authenticationPath);
                            }
                            authenticationPath = file.getAbsolutePath();
                            Logger2.log(simpleName, "压缩完成，准备上传");
                            // Marks the verification stage, so a 404 from this check shows the
                            // photo message rather than the avatar-upload one.
                            uploadStep = 0;
                            // The answer comes back through showAuthenticity on success or
                            // showGuardError on failure; the "1" argument matches the
                            // certification flag used in ossCallback.
                            presenter.checkAuthenticity(authenticationPath, "1");

                            if (!TextUtils.isEmpty(authenticationPath)) {
                                Bitmap bitmapFromFile = BitmapUtils.loadBitmap(authenticationPath);
                                if (bitmapFromFile != null) {
                                    authHeadImage.setImageBitmap(bitmapFromFile);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Any exception thrown while compressing ends here; the user is only asked
                        // to retake the photo, and loading state is not changed.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            com.rensavio.android.sdk.status.ToastUtil.show("图片处理失败，请重新拍摄");
                        }
                    });
                }

            }
        }.execute();


    }

    /**
     * Caches in memory and on disk with EXACTLY scaling; used whenever the stored avatar URL is
     * shown in headImage.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY) .build();
    
    /**
     * 初始化信息
     */
    private void init() {
       
        // Binds the certification layout only; the legacy layout is bound by initLegacyLayout.
        avatarView    = findViewById(R.id.avatarExampleView);
        avatarView.setUserGender(ApplicationBase.getUserInfo().getGender());

        loadingView = findViewById(R.id.loadingView);

        leftFailImage = findViewById(R.id.imageLeftFaild);
        rightFailImage = findViewById(R.id.imageRightFaild);
        centerFailImage = findViewById(R.id.imageCenterFaild);
        retryCameraText = findViewById(R.id.textViewRetryCamera);
        commonButton = findViewById(com.zq.ms.R.id.commonButton);
        tipsText = findViewById(R.id.txt_show_tips);
        tipsImage = findViewById(R.id.imageTips);

        // In this layout, confirming the example dialog opens the picker directly.
        avatarView.setOnAvatarExampleListener(new AvatarExampleView.AvatarExampleListener() {
            @Override
            public void onConfirm() {
                openGalleryPicker();
            }

            @Override
            public void cancel() {

            }
        });

        commonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. stateCode 1001, or button text equal to the retry string, routes
                // back to the capture screen. stateCode 0 (already verified) closes
                // SetYourPhotoActivity instances and this screen. Anything else opens the example
                // dialog or the picker.
                if (stateCode == 1001 || getResources().getString(R.string.ms_camera_retry).equals(commonButton.getTextView().getText().toString())) {
                    // KEY_DATA carries whether the user is male, and KEY_BOOLEAN is true only when
                    // show_avatar_verify_line is "1".
                    boolean showAvatarVerifyLine = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
                    ARouter.getInstance().build(CommonUtils.getTargetPath())
                            .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                            .withBoolean("KEY_BOOLEAN", showAvatarVerifyLine).navigation();
                } else {
                    if (stateCode == 0) {
                        ActivityStack.getInstance().finishActivitiesOfClass(SetYourPhotoActivity.class);
                        finish();
                    } else {
                        showCertPopupOrPick();
                    }
                }
            }
        });

        // Goes to the same capture route as commonButton without checking stateCode; this text is
        // made visible only for errors 1002 and 1003.
        retryCameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showAvatarVerifyLine = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
                ARouter.getInstance().build(CommonUtils.getTargetPath())
                        .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                        .withBoolean("KEY_BOOLEAN", showAvatarVerifyLine).navigation();
            }
        });

        headImage = findViewById(R.id.img_of_my_head);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar can be changed by tapping only while not verified and not in the 1001
                // or retry state, so it stays fixed while those states are showing.
                if (stateCode != 0 && stateCode != 1001 && !getResources().getString(R.string.ms_camera_retry).equals(commonButton.getTextView().getText().toString())) {
                    showCertPopupOrPick();
                }
            }
        });
        authHeadImage = findViewById(R.id.img_of_my_auth_head);
        authPhotoButton = findViewById(R.id.btn_Auth_photo);
        authPhotoButton.setOnClickListener(clickListener);
        editHeadButton = findViewById(R.id.btn_edit_head);
        editHeadButton.setOnClickListener(clickListener);

        // A blank or null avatar URL is skipped, so the layout's default image stays.
        if (!StringUtil.isBlankOrNull(ApplicationBase.getUserInfo().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), headImage, displayOptions);
        }
    }

    /**
     * 获得自定义标题
     */
    private void initTitle() {
        // 获得引用
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);

        // The back arrow only finishes this screen; showAuthenticity hides it once verification
        // succeeds.
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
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
     * Created on the first showUserExtConf call that has data, and configured and prepared exactly
     * once, to autoplay, loop and cache.
     */
    private FaceGifHelper getFaceGifHelper() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);

            faceGifHelper.setAutoPlay(true);
            faceGifHelper.setLoop(true);
            faceGifHelper.setUseCache(true);
            faceGifHelper.prepare();
        }
        return faceGifHelper;
    }

    /**
     * 显示弹窗或选图
     */
    private void showCertPopupOrPick() {
        // When the config flag is "1" the example dialog is shown instead. Its confirm opens the
        // picker in the certification layout but starts playNextGiftAnimation in the legacy one.
        if ("1".equals(ApplicationBase.getAppConfig().getShow_upavatar_popup_cert())) {
            avatarView.setVisibility(View.VISIBLE);
        } else {
            openGalleryPicker();
        }
    }

    /** 旧版本布局*/
    private void initLegacyLayout() {
        // Legacy layout: confirming the example dialog uploads authenticationPath through
        // playNextGiftAnimation instead of opening the picker.
        avatarView    = findViewById(R.id.avatarExampleView);
        avatarView.setUserGender(ApplicationBase.getUserInfo().getGender());

        avatarView.setOnAvatarExampleListener(new AvatarExampleView.AvatarExampleListener() {
            @Override
            public void onConfirm() {
                playNextGiftAnimation();
            }

            @Override
            public void cancel() {

            }
        });

        headImage = findViewById(R.id.img_of_my_head);
        headImage.setOnClickListener(clickListener);
        authHeadImage = findViewById(R.id.img_of_my_auth_head);
        authPhotoButton = findViewById(R.id.btn_Auth_photo);
        authPhotoButton.setOnClickListener(clickListener);
        editHeadButton = findViewById(R.id.btn_edit_head);
        editHeadButton.setOnClickListener(clickListener);

        // onCreate calls removeAddedGiftViews before this method, so authenticationPath already
        // holds KEY_PATH here and is shown as the preview when non-empty.
        if (!TextUtils.isEmpty(authenticationPath)) {
            Bitmap bitmapFromFile = BitmapUtils.loadBitmap(authenticationPath);
            authHeadImage.setImageBitmap(bitmapFromFile);
        }
    }

    /**
     * 相册/拍照挑选
     */
    private void openGalleryPicker() {
        // When CommonUtils.isClipboardEnabled is true, a limit dialog is shown and the picker is
        // not opened.
        if (CommonUtils.isClipboardEnabled()) {
            ImagePickerUtils.showPickerLimitDialog(ShowYourPhotoActivity.this, true, true);
            return;
        }
        // Single selection with a camera entry, and with crop and compress both off, so the raw
        // path comes back under REQUEST_GALLERY and that branch sends the first path to cropImage.
        PictureSelector.create(ShowYourPhotoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(REQUEST_GALLERY);
    }

    /**
     * 读取拍照路径，新版下镜像处理后上传认证
     */
    public void removeAddedGiftViews() {

        // Always reads KEY_PATH, but only certification mode reads the top margin and processes
        // the photo. onNewIntent calls setIntent first, so a repeat capture is picked up here.
        authenticationPath = getIntent().getStringExtra("KEY_PATH");
        if (CertificationHelper.getInstance().isEnabled()) {
            topMargin = getIntent().getIntExtra("KEY_TOP_MARGIN", DensityUtils.dipToPx(this,32));

            Logger2.log(simpleName, "" + authenticationPath);
            // A blank path shows a toast and reports a hint, leaving stateCode at -1 and starting
            // no upload.
            if (StringUtils2.isBlank(authenticationPath)) {
                com.rensavio.android.sdk.status.ToastUtil.show("");
                BuglyHelper.reportHint("","");
                return;
            }
            uploadStep = 0;
            processAndUploadPhoto();
        }



    }

    /**
     * 显示加载框并上传真人认证照
     */
    public void playNextGiftAnimation() {

        // Shows the progress dialog and uploads authenticationPath on a TaskRunner whose result
        // reaches avatarCallback. The path is saved to preferences at once, and on success
        // avatarCallback overwrites it with the server's value.
        loadingProgress15 = new CustomizecLoadingProgress(this
        );
        loadingProgress15.showCompact();
        loadingProgress15.restartAndShow();

        TaskRunner runner = new TaskRunner();
        runner.recycle(new TaskMessage(authenticationPath));
        runner.setListeners(avatarCallback, avatarCallback);
        runner.startWorker();

        //本地保存真人形象图片路径
        SharePreferenceHelp.getInstance(this).setStringValue("AuthPhotoPath", authenticationPath);

    }

    /**
     * 从裁剪界面或选图界面返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 返回到此界面时

        // The -1 compared against resultCode below is Activity.RESULT_OK; cancelled results
        // therefore upload nothing.
        super.onActivityResult(requestCode, resultCode, data);
        AppLogs.printLog("Avery", "requestCode==" + requestCode + " resultCode==" + resultCode);
        switch (requestCode) {
            // Uses the cut path of the first selected item to set headerPath, then uploads exactly
            // as the REQUEST_CROP branch does. An empty list, a blank path or any exception ends
            // the branch silently.
            case PictureConfig.CHOOSE_REQUEST: {
                if (data == null) {
                    return;
                }
                try {
                    List<LocalMedia>    selectedMediaList;
                    selectedMediaList = PictureSelector.obtainMultipleResult(data);
                    if (EmptyUtils.isEmpty(selectedMediaList)) {
                        return;
                    }

                    if (StringUtils2.isBlank(selectedMediaList.get(0).getPath())) {
                        return;
                    }
                    String cutPath = selectedMediaList.get(0).getCutPath();
                    Uri uri_native = Uri.fromFile(new File(cutPath));

                    if (null == uri_native) {
                        return;
                    }
                    headerPath = FileStorageUtils.getFilePathFromUri(this, uri_native);
                    // 如果图片地址合法,且请求code为上传头像
                    if (!TextUtils.isEmpty(headerPath) && -1 == resultCode) {
                        if (CertificationHelper.getInstance().isEnabled()) {
                            // Under certification the loading view covers the screen, and
                            // uploadStep 1 makes a later 404 show the avatar-upload message.
                            loadingView.showLoading();
                            uploadStep = 1;
                        }
                        Logger2.log(simpleName, "" + "headerPath:" + headerPath);

                        // The object key is built from the "avatar_194/l" prefix and the local
                        // file path; the upload type is "type_avatar".
                        String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);
                        AliOssHelper.getInstance().uploadFile("type_avatar", objectKey, headerPath, new AliOssHelper.UploadCallback() {
                            @Override
                            public void onSuccess(final String objectKey, final String ossBucketName, final String url) {
                                // runOnUiThread makes sure the TaskRunner is created on the main
                                // thread; the returned URL becomes the TaskMessage argument that
                                // ossCallback receives first.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TaskRunner runner = new TaskRunner();
                                        runner.recycle(new TaskMessage(url));
                                        runner.setListeners(ossCallback, ossCallback);
                                        runner.startWorker();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String url, String networkHost) {

                            }
                        });
                    }
                } catch (Exception e) {
                }
                break;
            }

            // Only the first selected item is examined because of the break; if its path is empty,
            // nothing is cropped.
            case REQUEST_GALLERY:
                if (data != null) {
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : mSelectList) {
                        String path = media.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            cropImage(Uri.parse("file://" + path));
                        }
                        break;
                    }
                }
                break;
            case REQUEST_CROP:
                // 如果图片地址合法,且请求code为上传头像
                if (!TextUtils.isEmpty(headerPath) && -1 == resultCode) {
                    if (CertificationHelper.getInstance().isEnabled()) {
                        loadingView.showLoading();
                        uploadStep = 1;
                    }
                    Logger2.log(simpleName, "" + "headerPath:" + headerPath);

                    String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);
                    AliOssHelper.getInstance().uploadFile("type_avatar", objectKey, headerPath, new AliOssHelper.UploadCallback() {
                        @Override
                        public void onSuccess(final String objectKey, final String ossBucketName, final String url) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TaskRunner runner = new TaskRunner();
                                    runner.recycle(new TaskMessage(url));
                                    runner.setListeners(ossCallback, ossCallback);
                                    runner.startWorker();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String url, String networkHost) {

                        }
                    });

                }
                break;
        }
    }


    /**
     * 默认实现返回，如果头像弹窗显示则优先隐藏
     */
    @Override
    public void onBackPressed() {
        // A visible example dialog is closed first, so back does not leave the screen while it is
        // showing.
        if (avatarView.getVisibility() == View.VISIBLE) {
            avatarView.setVisibility(View.GONE);
            return;
        }
        // After a successful verification, back also closes SetYourPhotoActivity, the same as
        // commonButton does in state 0.
        if (CertificationHelper.getInstance().isEnabled() && stateCode == 0) {
            ActivityStack.getInstance().finishActivitiesOfClass(SetYourPhotoActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches differ only in layout and view setup. removeAddedGiftViews runs before
        // init, but its processing touches views only in onPostExecute and the callbacks after it,
        // which run after onCreate has returned.
        if (CertificationHelper.getInstance().isEnabled()) {
            setContentView(R.layout.activity_show_yourseft);
            setRootViewFitsSystemWindows(false);
            StatusBarHelper.setStatusBarColor(this, R.color.translucent_background, false);
            StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

            new ProfilePresenter(this);
            removeAddedGiftViews();
            initTitle();
            init();
        }
        else {
            setContentView(R.layout.activity_show_yourseft_old);
            setRootViewFitsSystemWindows(false);
            StatusBarHelper.setStatusBarColor(this, R.color.translucent_background, false);
            StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

            new ProfilePresenter(this);
            removeAddedGiftViews();
            initTitle();
            initLegacyLayout();
        }
        // The answer arrives in showUserExtConf, which fills the example dialog's reward list.
        presenter.loadUserExtConf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached, and the GIF helper is stopped and released only if it was
        // ever created.
        presenter.detach();

        if (null != faceGifHelper) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        // For EVENT_CODE_0067 with value "all" or "avatar", the reward list is cleared; the helper
        // passed along may be null if no config arrived.
        if ("EVENT_CODE_0067".equals(event.getKey())) {
            if (event.getValue() instanceof String) {
                String value = (String) event.getValue();
                if ("all".equals(value) || "avatar".equals(value)) {
                    if (avatarView != null) {
                        avatarView.setRewardList(null, faceGifHelper);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.log(simpleName, "onNewIntent:");
        // Only certification mode reprocesses. The loading view shown here is hidden by
        // showAuthenticity or showGuardError once the new check answers.
        if (CertificationHelper.getInstance().isEnabled()) {
            setIntent(intent);
            loadingView.showLoading();
            removeAddedGiftViews();
        }
    }

    @Override
    protected void onResume() {

        // Legacy mode reloads the avatar on every return so changes made elsewhere show up; the
        // certification layout loads it once in init.
        if (!CertificationHelper.getInstance().isEnabled()) {
            if (!StringUtil.isBlankOrNull(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), headImage, displayOptions);
            }
        }
        super.onResume();
    }

    


    /**
     * Can be called from worker threads, such as TaskRunner callbacks; the message is always
     * handled on the main-thread handler.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 水平镜像
     *
     * @param bitmap
     * @return
     */
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        // preScale(-1, 1) negates x, and createBitmap applies it over the full bitmap at the same
        // size, so in a bitmap 100 pixels wide, column 0 ends up at column 99; filtering is off.
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    private void showAuthResultTip(String[] result) {
        if (loadingProgress15 != null) {
            loadingProgress15.dismiss();
        }
        // The message is shown only when the array has at least three entries and index 2 is
        // non-empty; otherwise only the dialog is dismissed.
        if (result != null &&result.length > 2 && !TextUtils.isEmpty(result[2])) {
            ToastUtil.getInstance().showToast(this, result[2]);
        }
    }

    public void cropImage(Uri uri) {
        // 跳转页面 , 裁剪图片
        int outputSize = ApplicationBase.getCropOutputSize();
        try {
            Intent intent  = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri,  "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);// 图片质量
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            // headerPath is pointed at a new temporary JPEG before the crop starts, because the
            // REQUEST_CROP branch uploads whatever this path holds.
            headerPath = MediaManager.getTempJpgPath();
            FileUtils.createFile(headerPath);
            intent.putExtra("output", Uri.fromFile(new File(headerPath)));
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 显示标签弹窗，确认后选图
     */
    public void showPopup(CommonTagBean bean) {
        // Delegates directly; the popup and the pick happen in checkPermissionThenPick.
        checkPermissionThenPick(bean);
    }

    public void checkPermissionThenPick(CommonTagBean bean) {
        // Any onEvent from the tag popup opens the picker; onEventWithArgs is ignored.
        CommonUtils.showCommonTagPopup(bean, this, new EventCallback() {
            @Override
            public void onEvent(int What, Object Value) {
                openGalleryPicker();
            }

            @Override
            public void onEventWithArgs(int What, Object WWhat, Object LValue, Object Value) {

            }
        });
    }

    @Override
    public void showAuthenticity(AuthenticityResult result) {
        // Switches to the verified state. stateCode 0 makes commonButton close the flow, blocks
        // head taps and makes back close SetYourPhotoActivity. The failure images and retry text
        // are hidden, and the back arrow is removed so the button or back key is the way out.
        loadingView.hideLoading();
        stateCode = 0;
        commonButton.setText("");
        commonButton.setVisibility(View.VISIBLE);
        tipsText.setText(result.getContent());
        tipsText.setTextColor(Color.parseColor(""));
        tipsImage.setImageResource(R.drawable.ms_recharge_success_tick);
        centerFailImage.setVisibility(View.GONE);
        leftFailImage.setVisibility(View.GONE);
        rightFailImage.setVisibility(View.GONE);
        retryCameraText.setVisibility(View.GONE);
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getTv_title().setText("");

        // When CommonDialogHelper reports it is paused, a hint is reported noting that success
        // arrived after switching away.
        if (CommonDialogHelper.getInstance().isPaused()) {
            BuglyHelper.reportHint("","真人认证 切换后成功");
        }
        // Sends the same update as handler case 0 (event 103 and avatar_verify "3"), plus an
        // EventBus event keyed nearby_EVENT_CODE_002.
        RxBus2.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
        ApplicationBase.getUserInfo().setAvatar_verify("3");
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://avatar_verify"));
    }

    @Override
    public void showUserExtConf(UserExtConfBean userExtConfBean) {
        // A null bean or null data changes nothing, so the dialog keeps its current rewards.
        if (userExtConfBean == null || userExtConfBean.getData() == null) {
            return;
        }
        if (avatarView != null) {
            avatarView.setRewardList(userExtConfBean.getData().getAvatar_reward_info(), getFaceGifHelper());
        }
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGuardError(ApiError e) {

        // Acts only in certification mode, where stateCode takes the error code. 1001 shows the
        // right failure image and makes commonButton reopen the capture screen. 1002 and 1003 show
        // the left or center image plus the retry text.
        if (CertificationHelper.getInstance().isEnabled()) {
            loadingView.hideLoading();
            stateCode = e.getErrorCode();
            if (e.getErrorCode() == 1001) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.VISIBLE);
                centerFailImage.setVisibility(View.GONE);
                retryCameraText.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                tipsText.setText(e.getErrorMsg());
            } else if (e.getErrorCode() == 1002) {
                leftFailImage.setVisibility(View.VISIBLE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                tipsText.setText(e.getErrorMsg());
                retryCameraText.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
            } else if (e.getErrorCode() == 1003) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.VISIBLE);
                tipsText.setText(e.getErrorMsg());
                retryCameraText.setVisibility(View.VISIBLE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
            }
            else {
                Logger2.log(simpleName,
                        "" + "code:" + e.getErrorCode());
                // For example, a 404 after picking a new avatar (uploadStep 1) shows the
                // avatar-upload message, while one during the photo check (uploadStep 0) shows the
                // other text; both then go to handleErrorAction.
                if (e.getErrorCode() == 404) {
                    if (uploadStep == 0) {
                        tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                        tipsText.setText("");
                    } else {
                        tipsImage.setImageResource(R.drawable.ms_prompt_red_icon);
                        tipsText.setText("当前头像上传失败，请重新编辑头像");
                    }
                    handleErrorAction(e);
                } else {

                    // A blank server message clears the tip text instead of leaving the previous
                    // one.
                    if (StringUtils2.isBlank(e.getErrorMsg())) {
                        tipsText.setText("");
                    } else {
                        tipsText.setText(e.getErrorMsg());
                    }
                }

            }
            // The same paused check as on success, but the reported hint carries the error code.
            if (CommonDialogHelper.getInstance().isPaused()) {
                BuglyHelper.reportHint("","真人认证 切换后失败" + e.getErrorCode());
            }
        }
    }
}
