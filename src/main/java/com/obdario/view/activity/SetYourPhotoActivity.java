/*
 * Runs a real-person photo verification screen. A button, sometimes behind a server-configured
 * confirm dialog, leads through a camera-permission check to either a routed verification screen
 * or a system camera capture followed by a crop step. onCreate picks one of two layouts from
 * CertificationConfig and stores the choice in useNewLayout, which openCamera reads to choose
 * between those two paths. Permission results are not acted on when they arrive:
 * onRequestPermissionsResult only records the request code, and onResume calls
 * removeAddedGiftViews to retry the camera or show a rationale. In the capture path, openCamera
 * sets cameraFilePath and cropFilePath, and onActivityResult and startCrop read them back, so the
 * cropped image reaches ShowYourPhotoActivity as a file path.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.certification.CertificationConfig;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleNewBinder;

import java.io.File;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SetYourPhotoActivity extends BaseActivity {

    /**
     * REQUEST_CAMERA serves both as the startActivityForResult code for the capture intent and as
     * the runtime permission request code, so removeAddedGiftViews can recognise a camera
     * permission result by this value.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 3;
    private CommonButton btnAuthPhoto;
    private TextView tvSetPhotoTips;
    private CommonTitleView commonTitleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private ImageView sampleImage;
    private TextView tipsText;
    /**
     * Read from the server config at the end of onCreate; when it is non-null, a click on the auth
     * button shows the confirm dialog before the permission and camera flow starts.
     */
    private DialogButton confirmButton;
    CustomizecLoadingProgress loadingProgress17;
    CustomizecLoadingProgress secondLoadingProgress;
    private Items items = new Items();
    /**
     * Overwritten in onCreate to match the chosen layout, so the initial true matters only before
     * onCreate runs.
     */
    private boolean useNewLayout = true;
    /**
     * Handles only the auth button; any other view id falls through the switch and does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Auth_photo:  // 相机拍照
                    if (confirmButton != null) {
                        showConfirmDialog(confirmButton);
                    } else {
                        playNextGiftAnimation();
                    }
                    break;
            }
        }
    };
    /**
     * Holds -1 when no permission result is waiting, otherwise the request code from the last
     * onRequestPermissionsResult; removeAddedGiftViews consumes it on the next onResume.
     */
    private int pendingPermissionRequest = -1;
    Bitmap photoBitmap = null;
    /**
     * Both paths are assigned together in the capture branch of openCamera and are read later by
     * onActivityResult and startCrop.
     */
    private String cameraFilePath = null;
    private String cropFilePath = null;

    /**
     * Called from every onResume, but it acts only when the last permission result was for
     * REQUEST_CAMERA. It re-checks the live permission state instead of reading grantResults: if
     * granted it opens the camera, otherwise it asks again and shows the rationale text.
     */
    private void removeAddedGiftViews() {
        if (pendingPermissionRequest == REQUEST_CAMERA) {
            if (com.obdario.common.util.PermissionUtils.checkPermissionState(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                com.obdario.common.util.PermissionUtils.requestPermissionWithRationale(this, REQUEST_CAMERA, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Cleared for every request code, so a later resume does not repeat the same check.
        pendingPermissionRequest = -1;
    }

    /**
     * Applies two gates. If the commonlibrary PermissionUtils reports no camera permission, it
     * routes to PermissionsActivity with request code 9911. Otherwise, on API 23 and above it
     * still asks for the runtime permission when needed; whatever path is taken, the camera opens
     * only once the permission is granted.
     */
    private void playNextGiftAnimation() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA)
                    .navigation(this, 9911);
        } else {
            // Runtime permission requests exist only above API 22; on older versions the
            // permission is granted at install, so the camera opens directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (com.obdario.common.util.PermissionUtils.checkPermissionState(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    com.obdario.common.util.PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    openCamera();
                }
            } else {
                openCamera();
            }
        }
    }


    /**
     * Depends on init having run first, because it writes to sampleImage and btnAuthPhoto. It
     * fills a 3-column grid with three gender-specific example photos, and it overrides the tip,
     * title, content and button texts with server-config strings.
     */
    private void initContent() {
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(AvatarExampleBean.class, new AvatarExampleNewBinder());
        // Calling equals on the constant first keeps a null gender from throwing; a null or
        // non-MAN gender falls into the second branch.
        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
            sampleImage.setImageResource(R.drawable.yourself_show_man);
            items.add(new AvatarExampleBean(R.drawable.yourself_show_man_img1, 0, true, "不露正脸"));
            items.add(new AvatarExampleBean(R.drawable.yourself_show_man_img2, 0, true, "缺少猫手姿势"));
            items.add(new AvatarExampleBean(R.drawable.yourself_show_man_img3, 0, true, "姿势错误"));
        } else {
            sampleImage.setImageResource(R.drawable.yourself_show_mm);
            items.add(new AvatarExampleBean(R.drawable.yourself_show_mm_img1, 0, true, "不露正脸"));
            items.add(new AvatarExampleBean(R.drawable.yourself_show_mm_img2, 0, true, "缺少猫手姿势"));
            items.add(new AvatarExampleBean(R.drawable.yourself_show_mm_img3, 0, true, "姿势错误"));
        }
        recyclerView.setAdapter(adapter);

        // The 16dp spacing and the column count of 3 passed to the decoration must match the span
        // count of the GridLayoutManager above, or the gaps will not line up.
        int spacing = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 16);
        ItemDecorationAlbumColumns decorationAlbumColumns = new ItemDecorationAlbumColumns(spacing, 3);
        recyclerView.addItemDecoration(decorationAlbumColumns);

        tipsText = (TextView) findViewById(R.id.textViewTips);
        tipsText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAvatar_verify_apply_desc()));

        TextView top_title_tv = (TextView) findViewById(R.id.top_title_tv);
        TextView top_content_tv = (TextView) findViewById(R.id.top_content_tv);
        if (ApplicationBase.getAfterBean() != null) {
            top_title_tv.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAvatar_verify_apply_desc_title()));
            top_content_tv.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getAvatar_verify_apply_desc_content()));
            // The button keeps its layout text unless the config supplies a non-empty label.
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAvatar_verify_apply_button())) {
                btnAuthPhoto.setText(ApplicationBase.getAfterBean().getAvatar_verify_apply_button());
            }
        }
    }

    private void init() {
        sampleImage = findViewById(R.id.iv_sample);
        tvSetPhotoTips = (TextView) findViewById(R.id.tv_setphotoTips);
        btnAuthPhoto = (CommonButton) findViewById(R.id.btn_Auth_photo);
        btnAuthPhoto.setOnClickListener(clickListener);

    }

    private void initTitle() {
        commonTitleView = findViewById(com.zq.ms.R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("真人认证");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing while CommonUtils.isCallInterceptOn() is true. With the new layout it only
     * navigates to the route returned by CommonUtils.getAuthRoute(); with the old layout it starts
     * a camera capture whose result onActivityResult handles.
     */
    private void openCamera() {
        if (CommonUtils.isCallInterceptOn()) {
            return;
        }
        if (useNewLayout) {
            // Only the exact string "1" turns the flag on; any other value, including null, passes
            // false.
            boolean isShowLine = "1".equals(ApplicationBase.getAfterBean().getShow_avatar_verify_line());
            // KEY_DATA carries true for a MAN gender and false otherwise, so the target screen can
            // pick matching samples.
            ARouter.getInstance().build(CommonUtils.getAuthRoute())
                    .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                    .withBoolean("KEY_BOOLEAN", isShowLine)
                    .navigation();
        } else {
            // Two separate temp files are used: the camera writes into the first, and the crop
            // step writes into the second. The crop file is created ahead of time so the crop
            // output has an existing target.
            this.cameraFilePath = MediaManager.getTempJpgPath();
            this.cropFilePath = MediaManager.getTempJpgPath();
            FileUtils.createFile(cropFilePath);
            File photo = new File(cameraFilePath);
            Uri cropImagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropImagePath = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photo);
            } else {
                cropImagePath = Uri.fromFile(photo);
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);
            // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera app writes the full-size
            // image to cameraFilePath instead of returning a thumbnail.
            intent.putExtra("output", cropImagePath);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }


    /**
     * The camera branch does not check resultCode; it treats the existence of cameraFilePath as
     * proof that a photo was taken. The crop branch forwards cropFilePath to ShowYourPhotoActivity
     * and then finishes, so Back does not return to this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_CAMERA) {
                Uri imgUri = null;
                File file = new File(cameraFilePath);
                if (file.exists()) {
                    imgUri = Uri.fromFile(file);
                    startCrop(imgUri);// 开始对图像进行裁剪处理
                }
            } else if (requestCode == REQUEST_CROP) {
                // A null data intent is treated as a cancelled crop, and nothing happens.
                if (data == null) {
                    return;
                }
                Uri imgUri = null;
                File file = new File(cropFilePath);
                imgUri = Uri.fromFile(file);
                if (imgUri == null) {
                    return;
                }
                Intent i = new Intent(this, ShowYourPhotoActivity.class);
                i.putExtra("KEY_PATH", cropFilePath);
                startActivity(i);
                finish();
                return;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new certification flow registers this activity with ActivityStack and builds the
        // example grid. The old flow uses a simpler layout with no grid and sets useNewLayout to
        // false, which switches openCamera to the capture and crop path.
        if (CertificationConfig.getInstance().isNewCertification()) {
            ActivityStack.getInstance().push(this);

            setContentView(R.layout.activity_yourseft);
            initTitle();
            init();
            initContent();
            useNewLayout = true;
        } else {
            setContentView(R.layout.activity_yourseft_old);
            initTitle();
            init();
            useNewLayout = false;
        }

        // Read after the layout is set up, so the click listener sees a dialog config only from
        // this point on.
        confirmButton = ApplicationBase.getAfterBean().getAvatar_verify_confirm_button();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same condition as the push in onCreate, so only an activity that was pushed
        // onto ActivityStack is removed from it.
        if (CertificationConfig.getInstance().isNewCertification())
            ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only records the code. The work is deferred to onResume, which runs after the permission
        // dialog closes, and removeAddedGiftViews re-reads the actual permission state there.
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        removeAddedGiftViews();
    }

    private void showConfirmDialog(DialogButton confirmButton) {
        final DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object value) {
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
                if (arg3 instanceof DialogButton) {
                    DialogButton button = (DialogButton) arg3;
                    if (dialogHelper != null && dialogHelper.customDialog != null)
                        dialogHelper.customDialog.dismiss();
                    if ("obdario://tag_confirm".equals(button.getTag())){
                        playNextGiftAnimation();
                    }else if (!"obdario://close".equals(button.getTag())){
                        NavigationHelper.handleUrl(button.getTag(), SetYourPhotoActivity.this);
                    }
                }
            }
        });
        // customDialog is read only after this call, and every line below depends on it being set.
        dialogHelper.handleButtonClick(this, 5, "", confirmButton);
        //自定义dialog内容
        View view = View.inflate(this, R.layout.layout_common_dialog_content, null);
        TextView contentTV = (TextView) view.findViewById(R.id.content_tv);
        contentTV.setText(confirmButton.getContent());
        if (StringUtils2.isNotEmpty(confirmButton.getText())) {
            dialogHelper.customDialog.setTitle(confirmButton.getText());
        }
        LinearLayout contentLayout = dialogHelper.customDialog.contentContainer;
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            // The custom content fills the dialog width at a fixed height of 205dp, replacing
            // whatever the container held.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 205));
            dialogHelper.customDialog.contentContainer.addView(view, layoutParams);
        }
        // With both cancel paths off, the dialog can be left only through one of its buttons, so
        // the tag routing above always runs.
        dialogHelper.customDialog.setCancelable(false);
        dialogHelper.customDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 切图
     */
    public void startCrop(Uri uri) {
        // Asks CropPhoto for a square crop: aspect 1:1 and output of
        // ApplicationBase.getImageMaxSize() pixels on each side. With return-data false, the
        // result is written to cropFilePath instead of coming back as an intent extra, which is
        // why onActivityResult reads that path.
        try {
            int imageSize = ApplicationBase.getImageMaxSize();
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true); // 设置在开启的Intent中设置显示的view可以剪裁
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1); // crop_window比例
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", imageSize); // 输出图片大小
            intent.putExtra("outputY", imageSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(cropFilePath)));
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
        }
    }
}
