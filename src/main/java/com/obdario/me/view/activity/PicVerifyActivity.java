/*
 * Captures one or two certificate photos with the camera, compresses them and hands their local
 * paths to a subclass for submission. onCreate wires both picture views to openCamera and calls
 * initPresenter last; the camera result returns through onActivityResult, which compresses the
 * shot on a worker thread and stores it in selectPic1 or selectPic2. The submit button checks
 * those fields with checkPics and passes one or two PicUrlData to submit, showing a loading state
 * that showErrorMessage or showError later clears.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.compress.Luban;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.me.model.bean.kt.AuthInitData;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.view.view.kt.AuthPictureView;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A verification screen that takes one or two photos of a certificate with the camera and submits
 * them (the education and house verifications; the car one adds a brand choice).
 * Opened with me_LEFT_PIC / me_RIGHT_PIC (sample pictures) and me_KEY_SINGLE_PIC ("1": one photo).
 */
public abstract class PicVerifyActivity extends BaseObdaRioActivity {

    /**
     * Request codes of the two photo slots; onActivityResult uses them to tell which slot the
     * camera filled and ignores every other code.
     */
    private static final int REQUEST_CODE_PIC_1 = 100;
    private static final int REQUEST_CODE_PIC_2 = 101;
    /**
     * Both permissions joined by a dash into one string, the same form given to the permission
     * check and to the permission screen.
     */
    private static final String CAMERA_PERMISSIONS = Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE;

    protected AuthPictureView authPic1;
    protected AuthPictureView authPic2;
    private TextView titleNameView;
    private TextView questionView;
    private boolean isSingle;
    /**
     * selectPicN holds the compressed path that is shown and submitted, empty until that slot's
     * photo is processed; selectPicNTemp is the file the camera writes into, deleted once its
     * compressed copy exists.
     */
    private String selectPic1 = "";
    private String selectPic1Temp = "";
    private String selectPic2 = "";
    private String selectPic2Temp = "";

    /** The screen's name for the init request ("education_verify", "house_verify"). */
    protected abstract String getComeFrom();

    /** Hints of the two photos: {tips 1, dialog tips 1, tips 2, dialog tips 2}. */
    protected abstract String[] getPicTips();

    /** Creates the presenter (which calls setPresenter) and asks for the screen's texts. */
    protected abstract void initPresenter();

    /** Sends the chosen photos (local paths). */
    protected abstract void submit(List<PicUrlData> pics);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_car);
        // The layout is shared with the car verification, so its car brand controls are hidden
        // here.
        findViewById(R.id.ll_choose_car).setVisibility(View.GONE);
        findViewById(R.id.iv_car_logo).setVisibility(View.GONE);
        findViewById(R.id.tv_car_model).setVisibility(View.GONE);
        titleNameView = findViewById(R.id.tv_title_name);
        questionView = findViewById(R.id.tv_question);
        authPic1 = findViewById(R.id.auth_pic_1);
        authPic2 = findViewById(R.id.auth_pic_2);
        String leftDefaultPic = StringUtils2.nullToEmpty(getIntent().getStringExtra("me_LEFT_PIC"));
        String rightDefaultPic = StringUtils2.nullToEmpty(getIntent().getStringExtra("me_RIGHT_PIC"));
        isSingle = "1".equals(getIntent().getStringExtra("me_KEY_SINGLE_PIC"));
        // getPicTips must return at least four entries, since indexes 0 to 3 are read below.
        String[] tips = getPicTips();
        authPic1.setData(leftDefaultPic, tips[0], tips[1]);
        authPic1.setPicSelectListener(v -> openCamera(REQUEST_CODE_PIC_1));
        authPic2.setData(rightDefaultPic, tips[2], tips[3]);
        authPic2.setPicSelectListener(v -> openCamera(REQUEST_CODE_PIC_2));
        // In single mode the second slot is hidden and checkPics no longer asks for it.
        if (isSingle) {
            authPic2.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // A second tap within 200 ms is dropped, and a missing photo aborts the submit after
            // checkPics has opened the camera for it.
            if (ActivityUtils.isFastClick(200) || checkPics()) {
                return;
            }
            List<PicUrlData> pics = new ArrayList<>();
            PicUrlData pic1 = new PicUrlData();
            pic1.setUrl(selectPic1);
            pics.add(pic1);
            // The second photo is added only when present, so single mode sends one item and
            // two-photo mode sends two.
            if (StringUtils2.isNotEmpty(selectPic2)) {
                PicUrlData pic2 = new PicUrlData();
                pic2.setUrl(selectPic2);
                pics.add(pic2);
            }
            submit(pics);
            showLoadingProgress();
        });
        initPresenter();
    }

    /** @return true when a photo is missing (the camera is opened for it) */
    private boolean checkPics() {
        // The first slot is checked first, so with both empty only the first slot's camera opens.
        if (StringUtils2.isBlank(selectPic1)) {
            ToastUtil.showToast("请上传照片");
            openCamera(REQUEST_CODE_PIC_1);
            return true;
        }
        if (!isSingle && StringUtils2.isBlank(selectPic2)) {
            ToastUtil.showToast("请上传照片");
            openCamera(REQUEST_CODE_PIC_2);
            return true;
        }
        return false;
    }

    private void openCamera(int requestCode) {
        // Without the permissions the permission screen opens instead; its result (code 9911) is
        // ignored by onActivityResult, so the user has to tap the slot again.
        if (!PermissionUtils.hasPermission(this, CAMERA_PERMISSIONS)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", CAMERA_PERMISSIONS)
                    .navigation(this, 9911);
            return;
        }
        // A fresh file is created for the camera to write into, and its path is stored per slot so
        // the result handler knows what to compress.
        String path = MediaManager.getTempJpgPath();
        FileUtils.createFile(path);
        if (requestCode == REQUEST_CODE_PIC_1) {
            selectPic1Temp = path;
        } else {
            selectPic2Temp = path;
        }
        File file = new File(path);
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results of other requests, such as the permission screen, leave
        // both slots unchanged.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CODE_PIC_1 && requestCode != REQUEST_CODE_PIC_2)) {
            return;
        }
        final boolean first = requestCode == REQUEST_CODE_PIC_1;
        // Slot and path are captured before the thread starts, so a later openCamera call that
        // replaces the temp path does not change which file is compressed.
        final String tempPath = first ? selectPic1Temp : selectPic2Temp;
        // The photo is compressed off the main thread, then shown.
        new Thread(() -> {
            try {
                // Luban's get() compresses synchronously, hence the worker thread; ignoreBy(100)
                // sets the size in KB under which an image is not compressed, and get(0) is the
                // single loaded file.
                final File compressed = Luban.with(getBaseContext())
                        .setTargetDir(AppConstants.AUTHENTICITY_DIR)
                        .ignoreBy(100)
                        .load(tempPath)
                        .get().get(0);
                // Field and view updates go back to the UI thread; on an exception nothing is
                // updated and the slot keeps its previous photo.
                runOnUiThread(() -> {
                    FileStorageUtils.deletePath(tempPath);
                    if (first) {
                        selectPic1 = compressed.getAbsolutePath();
                        authPic1.setPicData(selectPic1);
                    } else {
                        selectPic2 = compressed.getAbsolutePath();
                        authPic2.setPicData(selectPic2);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void showInitData(AuthInitData init) {
        // A null result leaves the title and question texts as they were; null strings inside it
        // become empty text.
        if (init == null) {
            return;
        }
        titleNameView.setText(StringUtils2.nullToEmpty(init.getTitle()));
        questionView.setText(StringUtils2.nullToEmpty(init.getBottom_content()));
    }

    /** The submit answer: the server's text, then the screen closes. */
    public void showErrorMessage(String msg) {
        dismissLoadingProgress();
        // A null message falls back to a fixed text, and the screen closes either way.
        ToastUtil.showToast(msg != null ? msg : "提交成功，请耐心等待审核");
        finish();
    }

    public void showError(ApiError error) {
        // Unlike showErrorMessage, the screen stays open so the user can submit again.
        dismissLoadingProgress();
        handleErrorAction(error);
    }
}
