/*
 * Runs a routed permission screen: it reads the requested permission and options from the
 * launching intent, shows an explanation or go-to-settings dialog, asks the system for
 * permissions, and finishes with RESULT_OK or RESULT_CANCELED. Control cycles through onResume:
 * with no recorded request code it shows the first prompt; after onRequestPermissionsResult stores
 * the code, the next onResume calls processPendingResult, which re-checks grants and either
 * finishes or shows a settings prompt. The dialogShowing flag and permissionKey are the shared
 * state that keep repeated onResume calls from stacking dialogs. Each request issued here uses
 * request code 1.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.EmptyHelper;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.me.view.superbadge.TaskPermissionHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.dialog.RequestLocationDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 系统权限申请页
 */
@Route(path = "/app/PermissionsActivity")
public class PermissionsActivity extends BaseObdaRioActivity {

    public static final String TAG = "PermissionsActivity";

    /**
     * 是否需要权限 ：默认false
     */
    private boolean required = false;
    /**
     * 申请的系统权限
     */
    private String permission = "";
    /**
     * 是否是第一次请求权限
     */
    private boolean firstRequest = false;
    /**
     * 是否隐藏取消按钮
     */
    private boolean hideDismiss = false;
    /**
     * 描述文字
     */
    private String permissionDesc = "";
    /**
     * 权限提示文字
     */
    private String permissionText = "";
    /**
     * 权限申请场景
     */
    private String scene = "";
    /**
     * 权限申请标题
     */
    private String configTitle = "";
    /**
     * 权限申请内容
     */
    private String configContent = "";
    /**
     * 是否自动确认弹窗
     */
    private boolean notDialog = false;

    /**
     * 系统权限请求码
     */
    private int permissionKey = -1;
    /**
     * 权限页就绪标记
     */
    public static boolean permissionReady = true;
    /**
     * Combined key: two permission names joined by "-". showPermissionPrompt compares the
     * permission extra against this and against other hyphen-joined combinations built inline,
     * then requests only the members still missing.
     */
    public static final String CAMERA_RECORD_AUDIO = "android.permission.CAMERA-android.permission.RECORD_AUDIO";

    /**
     * Overlay shown while the system permission dialog is up. It carries the explanation text and
     * is hidden again when a result arrives, when an in-app dialog is shown, or on cancel.
     */
    private View maskView;

    /**
     * Receives the final dialog text just before a system request, so the overlay repeats what the
     * user just confirmed.
     */
    private TextView descriptionView;

    /**
     * Guard against stacking dialogs: set true right after a dialog is shown and cleared in the
     * confirm and cancel callbacks. processPendingResult also uses it as a one-shot marker after
     * opening app settings directly.
     */
    private boolean dialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the orientation adjustment is in place before the base
        // activity sets up the window; see the setRequestedOrientation override below.
        ActivityUtils2.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        StatusBarHelper.init(this);

        // All options come from intent extras; missing booleans default to false, while missing
        // string extras read with getStringExtra leave the field null rather than the "" initial
        // value.
        required = getIntent().getBooleanExtra("KEY_REQUIRED", false);
        hideDismiss = getIntent().getBooleanExtra("KEY_HIDE_DISMISS", false);
        permission = getIntent().getStringExtra("KEY_PERMISSION");
        configTitle = getIntent().getStringExtra("KEY_PERMISSION_CONFIG_TITLE");
        configContent = getIntent().getStringExtra("KEY_PERMISSION_CONFIG_CONTENT");
        notDialog = getIntent().getBooleanExtra("KEY_PERMISSION_NOT_DIALOG", false);
        // permissionKey is only overwritten when the extra is present, so the default -1 sends the
        // first onResume to the first-prompt path. A caller passing 1 makes the first onResume
        // take the processPendingResult route, which shows the settings-style prompt.
        if (getIntent().hasExtra("KEY_PERMISSION_KEY")) {
            permissionKey = getIntent().getIntExtra("KEY_PERMISSION_KEY", -1);
        }

        if (getIntent().hasExtra("KEY_PERMISSION_TEXT")) {
            permissionText = getIntent().getStringExtra("KEY_PERMISSION_TEXT");
        }

        if (getIntent().hasExtra("KEY_PERMISSION_SCENE")) {
            scene = getIntent().getStringExtra("KEY_PERMISSION_SCENE");
        }

        maskView = findViewById(R.id.rl_mask);
        descriptionView = findViewById(R.id.tv_permission_description);

        permissionDesc = getIntent().getStringExtra("KEY_PERMISSION_DESC");
        firstRequest = PreferenceStore.getInstance().getBoolean4("common_key_permission_first", false);
        // The Handler is created on the main thread here, so after 600 ms the static
        // permissionReady flag is set to true on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionReady = true;
            }
        }, 600);
    }

    /**
     * 返回申请的权限
     *
     * @return
     */
    public String applyAgreementSettings() {
        // Returns the raw KEY_PERMISSION extra, which may be a single permission, a hyphen-joined
        // combination, or null if the caller sent none.
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is kept; grant results are ignored because processPendingResult
        // re-checks each permission itself. Since every request here uses code 1, permissionKey
        // becomes 1 and the onResume that follows the system dialog goes to processPendingResult.
        this.permissionKey = requestCode;
        maskView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 弹窗关闭后，相应处理
        if (permissionKey > -1) {
            processPendingResult();
        } else {
            // A specific permission extra takes priority over the default device-info and storage
            // check.
            if (StringUtils2.isNotEmpty(permission)) {
                showPermissionPrompt(0);
                return;
            }
            // Without a specific permission, device info and storage are checked. The third
            // argument selects the request set in showPermissionDialog: 0 asks for both, 1 for
            // phone state only, 2 for write plus read storage.
            if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    && PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "为了完成必要的账号安全检查及存储内容，陌生需要获取设备信息和存储权限。";
                showPermissionDialog(0, dialogText, 0);
            } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要获取 设备信息权限，以保证你能正常使用本应用。";
                showPermissionDialog(0, dialogText, 1);
            } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要获取 储存空间，以保证你能正常使用本应用。";
                showPermissionDialog(0, dialogText, 2);
            } else {
                // Both default permissions are already granted, so the page finishes straight away
                // without showing a dialog.
                handleEvent(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored while the activity is translucent or floating;
        // otherwise they pass through to the framework.
        if (ActivityUtils2.isTranslucentOrFloating(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Evaluates the outcome after a system request. For a specific permission it calls
     * showPermissionPrompt(1), which finishes with RESULT_OK if the permission is now granted, or
     * else shows the "去设置" dialog. Example: the user denies CAMERA, permissionKey is 1,
     * showPermissionPrompt(1) finds CAMERA missing and shows the settings prompt with the settings
     * hint appended.
     */
    private void processPendingResult() {
        if (permissionKey == 1) {
            if (StringUtils2.isNotEmpty(permission)) {
                //拒绝后跳系统设置页开启权限
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                        && "1".equals(PreferenceStore.getInstance().getStringValue("common_key_permission_location_forbidden_to_show", "0"))) {
                    boolean hasForbiddenLocation = PreferenceStore.getInstance().getBoolean4("common_key_permission_location_forbidden", false);
                    //已被标记为拒绝时直接跳系统设置
                    if (!dialogShowing && hasForbiddenLocation) {
                        DeviceInfoUtils.openAppSettings((Context) this);
                        dialogShowing = true;
                        // The early returns in this branch skip the reset at the end, so
                        // permissionKey stays 1 and each later onResume re-enters this branch
                        // until a new result or finish.
                        return;
                    }
                    dialogShowing = false;
                    if (!hasForbiddenLocation) {
                        showPermissionPrompt(1);
                    } else {
                        showPermissionPrompt(0);
                    }
                    return;
                }
                showPermissionPrompt(1);
                return;
            }
            // Fallback with no specific permission: each branch shows a type 1 dialog. Confirming
            // a type 1 dialog opens app settings instead of requesting, so the option passed here
            // only matters for type 0.
            if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要使用存储权限，以帮助您缓存在陌生中的照片、视频等内容，节省流量。";
                showPermissionDialog(1, dialogText, 3);
            } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要获取 设备信息 和 储存空间权限，以保证你能正常使用本应用。\n\n请在设置-应用-陌生-权限中开启相关权限";
                showPermissionDialog(1, dialogText, 0);
            } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要获取 设备信息权限，以保证你能正常使用本应用。\n\n请在设置-应用-陌生-权限中开启相关权限";
                showPermissionDialog(1, dialogText, 1);
            } else if (PermissionHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String dialogText = "陌生需要获取 储存空间，以保证你能正常使用本应用。\n\n请在设置-应用-陌生-权限中开启相关权限";
                showPermissionDialog(1, dialogText, 2);
            } else {
                // Everything needed is granted after the request, so the page reports success.
                handleEvent(Activity.RESULT_OK);
            }
        }
        // The reset runs after the generic dialogs are shown. On returning from settings, onResume
        // therefore takes the first-prompt path and re-checks from scratch with type 0 dialogs.
        permissionKey = -1;
    }

    /**
     * Single exit point for both success and cancel. It runs the startup initialisation,
     * broadcasts the background-start action, fires location-specific follow-ups, then sets the
     * result and finishes.
     */
    private void handleEvent(int resultCode) {
        // The stored flag decides whether initDorrerel runs before the page reports its result; it
        // is read with a default of false.
        if (PrefsStore.getBoolean("needInitDorrerel", false)) {
            ApplicationBase.initDorrerel();
        }

        EmptyHelper.init();
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.startBackgroundOn));
        // For coarse location the event carries the actual grant state from hasPermission, so
        // listeners see false even when this was called with RESULT_OK from a path that did not
        // re-check location.
        if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
            TaskPermissionHelper.getInstance().reportPermissionStatus(this, "permission");
        } else if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            // Fine location only triggers the location-start broadcast; no event or status report
            // is sent.
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.baiduLocationStart));
        }
        // The result intent carries no extras; callers learn the outcome only from the result
        // code.
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    private String pickDialogText(String defaultText) {
        // Used only for location text, and it replaces just the suffix. Example: type 0 with
        // permissionText "X" yields permissionDesc + "X", even though the suffix would otherwise
        // be empty.
        return StringUtils2.isNotEmpty(permissionText) ? permissionText : defaultText;
    }

    /**
     * Reached only from the main_loc scene when type is 0 and the stored is_reset is not "1". The
     * dialog is built from the stored JSON string. descConstant is the text that goes on the
     * overlay. Event 0 is treated as confirm and 1 as cancel.
     */
    private void showLocationDialog(final int type, String text, final String descConstant) {
        if (!dialogShowing) {
            final RequestLocationDialog requestLocationDialog = new RequestLocationDialog();
            requestLocationDialog.setCanceledOnTouchOutside(false);
            requestLocationDialog.setBackKeyEnabled(false);
            requestLocationDialog.parseContent(text);
            requestLocationDialog.setListener(new ProgressListener() {
                @Override
                public void onProgress(int eventId, Object userdata) {
                    if (eventId == 0) {
                        dialogShowing = false;
                        if (type == 0) {
                            // The overlay is skipped when the app's permission_dialog setting has
                            // show_tips equal to "0"; otherwise the text is shown above the system
                            // dialog.
                            if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "0".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_tips())) {
                                maskView.setVisibility(View.GONE);
                            } else {
                                descriptionView.setText(descConstant);
                                maskView.setVisibility(View.VISIBLE);
                            }
                            try {
                                // Only the location permissions not yet granted are requested. If
                                // building the list throws, the single permission from the extra
                                // is requested instead.
                                List<String> list = new ArrayList<>();
                                if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                }
                                if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                }
                                String[] permissionStr = list.toArray(new String[list.size()]);
                                PermissionHelper.requestPermissions(PermissionsActivity.this, permissionStr, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{permission}, 1);
                            }
                        } else if (type == 1) {
                            maskView.setVisibility(View.GONE);
                            DeviceInfoUtils.openAppSettings((Context) PermissionsActivity.this);
                        }
                    } else if (eventId == 1) {
                        dialogShowing = false;
                        maskView.setVisibility(View.GONE);
                        // When required is true, cancelling closes the dialog but leaves the page
                        // open with no result set.
                        if (!required) {
                            handleEvent(Activity.RESULT_CANCELED);
                        }
                        // Marks location as forbidden so processPendingResult opens settings
                        // directly next time; this applies only under the "1" switch for coarse
                        // location.
                        if (type == 1 && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) && "1".equals(PreferenceStore.getInstance().getStringValue("common_key_permission_location_forbidden_to_show", "0"))) {
                            PreferenceStore.getInstance().putBoolean("common_key_permission_location_forbidden", true);
                        }
                    }
                }
            });
            requestLocationDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            // The overlay is hidden while the in-app dialog is on screen and only reappears when
            // the user confirms.
            maskView.setVisibility(View.GONE);
            dialogShowing = true;
        }
    }

    /**
     * Type 0 is a request dialog: the title is configTitle or a default, and OK is "确定". Type 1 is
     * a settings dialog: the title is "提示", and OK is "去设置". option picks the permissions array;
     * -1 falls to default, which derives the array from the permission extra.
     */
    private void showPermissionDialog(final int type, String text, final int option) {
        if (!dialogShowing) {
            // Caller-supplied configContent replaces the built text but keeps the settings hint.
            // Example: "A...\n\n请在设置-应用-陌生-权限中开启相关权限" with configContent "B" becomes
            // "B\n\n请在设置-应用-陌生-权限中开启相关权限".
            if (StringUtils2.isNotEmpty(configContent)) {
                if (text.endsWith("\n\n请在设置-应用-陌生-权限中开启相关权限")) {
                    text = configContent + "\n\n请在设置-应用-陌生-权限中开启相关权限";
                } else {
                    text = configContent;
                }
            }
            PermissionFragmentDialog fragmentDialog = new PermissionFragmentDialog();
            fragmentDialog.setCanceledOnTouchOutside(false);
            fragmentDialog.setBackKeyEnabled(false);
            if (type == 0) {
                fragmentDialog.setTitle(StringUtils2.isNotEmpty(configTitle) ? configTitle : "权限申请");
                fragmentDialog.setOkText("确定");
            } else {
                fragmentDialog.setTitle("提示");
                fragmentDialog.setOkText("去设置");
            }

            fragmentDialog.setSwitchText(text);
            // The cancel button is omitted only when hideDismiss is set on a type 0 dialog;
            // settings dialogs always offer cancel.
            if (!hideDismiss || type == 1) {
                fragmentDialog.setCancelText("取消");
            }
            // Captures the text after the configContent override, so the overlay matches what the
            // dialog showed.
            final String descConstant = text;
            fragmentDialog.setListener(new PermissionFragmentDialog.Callback2() {
                @Override
                public void onConfirm(int which) {
                    dialogShowing = false;
                    if (type == 0) {
                        if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "0".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_tips())) {
                            maskView.setVisibility(View.GONE);
                        } else {
                            descriptionView.setText(descConstant);
                            maskView.setVisibility(View.VISIBLE);
                        }
                        // Option numbers map to fixed permission sets. Storage cases always pair
                        // WRITE with READ_EXTERNAL_STORAGE, even where callers passed only one
                        // name.
                        switch (option) {
                            case 0:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 1);
                                break;
                            case 1:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.READ_PHONE_STATE
                                }, 1);
                                break;
                            case 2:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 1);
                                break;
                            case 3:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                }, 1);
                                break;
                            case 4:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA
                                }, 1);
                                break;
                            case 5:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA
                                }, 1);
                                break;
                            case 6:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO
                                }, 1);
                                break;
                            case 7:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 1);
                                break;
                            case 8:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.CAMERA
                                }, 1);
                                break;
                            case 9:
                                PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                        Manifest.permission.RECORD_AUDIO
                                }, 1);
                                break;
                            default:
                                // Storage in either form requests both storage permissions.
                                // Location requests only the missing coarse and fine entries,
                                // falling back to the raw extra if building the list throws. Any
                                // other value is passed through unchanged.
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                    PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 1);
                                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                    try {
                                        List<String> list = new ArrayList<>();
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                        }
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                        }
                                        String[] permissionStr = list.toArray(new String[list.size()]);
                                        PermissionHelper.requestPermissions(PermissionsActivity.this, permissionStr, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{permission}, 1);
                                    }
                                } else {
                                    PermissionHelper.requestPermissions(PermissionsActivity.this, new String[]{permission}, 1);
                                }
                        }

                    } else if (type == 1) {
                        maskView.setVisibility(View.GONE);
                        // Opening settings does not finish the page. When the user comes back,
                        // onResume re-runs the checks, via processPendingResult if permissionKey
                        // is still 1, otherwise via the first-prompt path.
                        DeviceInfoUtils.openAppSettings((Context) PermissionsActivity.this);
                    }
                }

                @Override
                public void cancel() {
                    // Cancel clears the guard and overlay. It finishes with RESULT_CANCELED unless
                    // required, in which case the page stays open.
                    dialogShowing = false;
                    maskView.setVisibility(View.GONE);
                    if (!required) {
                        handleEvent(Activity.RESULT_CANCELED);
                    }
                    if (type == 1 && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) && "1".equals(PreferenceStore.getInstance().getStringValue("common_key_permission_location_forbidden_to_show", "0"))) {
                        PreferenceStore.getInstance().putBoolean("common_key_permission_location_forbidden", true);
                    }
                }
            });

            // The order matters: show, then set dialogShowing, then auto-confirm. confirm() goes
            // through onConfirm, which clears dialogShowing again before issuing the request.
            fragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            maskView.setVisibility(View.GONE);
            dialogShowing = true;
            if (type == 0) {
                // With notDialog set, a type 0 dialog confirms itself immediately, so the system
                // request starts without a tap; settings dialogs are never auto-confirmed.
                if (notDialog) {
                    fragmentDialog.confirm();
                }
            }
        }
    }

    /**
     * Builds the explanation for the permission extra and shows it, or finishes with RESULT_OK if
     * already granted. openPermission adds the settings hint only for type 1. Combination keys
     * check which members are granted and request only the missing ones; for example
     * CAMERA_RECORD_AUDIO with camera granted and audio missing uses option 9, requesting
     * RECORD_AUDIO alone.
     */
    private void showPermissionPrompt(int type) {
        if (!PermissionUtils.hasPermission(this, permission)) {
            String openPermission = type == 1 ? "\n\n请在设置-应用-陌生-权限中开启相关权限" : "";
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                String dialogText = "陌生需要开启存储权限，以便保存你在陌生中的照片、视频等内容。";
                showPermissionDialog(type, dialogText + openPermission, -1);
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                String dialogText = "陌生需使用相机权限，以正常使用拍照、视频等功能。";
                // The beauty_setting scene only changes the camera wording; the request set stays
                // the same.
                if ("beauty_setting".equals(scene)) {
                    dialogText = "陌生需使用相机权限，以正常使用美颜设置功能。";
                }
                showPermissionDialog(type, dialogText + openPermission, -1);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                String dialogText = "陌生需使用麦克风权限，以正常使用语音、视频等功能。";
                showPermissionDialog(type, dialogText + openPermission, -1);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                // A blank description is filled by gender and stored in the field, so later
                // prompts on this page reuse it.
                if (StringUtils2.isBlank(permissionDesc)) {
                    if (TextUtils.equals(CommonUtils.getCurrentGender(), UserInfo.MAN)) {
                        permissionDesc = "开启位置权限，可为您推荐距离更近的她";
                    } else {
                        permissionDesc = "开启位置权限，可为您推荐距离更近的他";
                    }
                }
                // For task_loc the settings hint is replaced with a location-specific path, but
                // only when a hint exists, meaning type 1.
                if ("task_loc".equals(scene) && StringUtils2.isNotEmpty(openPermission)) {
                    openPermission = "\n\n请在权限-位置信息中开启相关权限";
                }
                // main_loc reads stored JSON. If it is empty or unparsable, is_reset stays "" and
                // type 0 goes to the location dialog. Only is_reset "1" or a settings prompt uses
                // the standard dialog.
                if ("main_loc".equals(scene)) {
                    String mainLocation = PreferenceStore.getInstance().getString4("common_KEY_MAIN_REQUEST_LOCATION");
                    String is_reset = "";
                    if (StringUtils2.isNotEmpty(mainLocation)) {
                        try {
                            JSONObject jsonObject = new JSONObject(mainLocation);
                            is_reset = jsonObject.optString("is_reset");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if ("1".equals(is_reset) || type == 1) {
                        showPermissionDialog(type, permissionDesc + pickDialogText(openPermission), -1);
                    } else {
                        showLocationDialog(type, mainLocation, permissionDesc + pickDialogText(openPermission));
                    }
                } else {
                    showPermissionDialog(type, permissionDesc + pickDialogText(openPermission), -1);
                }
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                String dialogText = "通过电话权限确认本机设备ID，以保证给您推荐个性化内容。";
                showPermissionDialog(type, dialogText + openPermission, -1);
            } else if (CAMERA_RECORD_AUDIO.equals(permission)) {
                // Options 9 and 8 request the single missing permission. If neither or both are
                // missing, option 4 asks for both.
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    String dialogText = "陌生需使用麦克风权限，以正常使用语音、视频等功能。";
                    if ("live_mic".equals(scene)) {
                        dialogText = "连麦需使用语音及视频功能，请先同意麦克风权限";
                    }
                    showPermissionDialog(type, dialogText + openPermission, 9);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    String dialogText = "陌生需使用相机权限，以正常使用拍照、视频等功能。";
                    if ("live_mic".equals(scene)) {
                        dialogText = "连麦需使用语音及视频功能，请先同意相机权限";
                    }
                    showPermissionDialog(type, dialogText + openPermission, 8);
                } else {
                    String dialogText = "陌生需使用麦克风及相机权限，以正常使用语音、视频等功能。";
                    if ("live_mic".equals(scene)) {
                        dialogText = "连麦需使用语音及视频功能，请先同意麦克风、相机权限";
                    }
                    showPermissionDialog(type, dialogText + openPermission, 4);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                String dialogText = "陌生需开启存储权限、麦克风及相机权限，以正常使用语音、视频等功能。";
                showPermissionDialog(type, dialogText + openPermission, 5);
            } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE + "-" + Manifest.permission.RECORD_AUDIO).equals(permission)) {
                // Option 2 requests storage only, 9 microphone only, and 6 both storage and
                // microphone when neither or both are missing.
                if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO) && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String dialogText = "陌生需开启存储权限，以正常使用语音、视频等功能。";
                    showPermissionDialog(type, dialogText + openPermission, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    String dialogText = "陌生需使用麦克风权限，以正常使用语音、视频等功能。";
                    showPermissionDialog(type, dialogText + openPermission, 9);
                } else {
                    String dialogText = "陌生需开启存储权限、麦克风权限，以正常使用语音、视频等功能。";
                    showPermissionDialog(type, dialogText + openPermission, 6);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                // Option 2 requests storage only, 8 camera only, and 7 camera plus storage when
                // neither or both are missing.
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String dialogText = "陌生需开启存储权限，以便保存你在陌生中的照片、视频等内容。";
                    showPermissionDialog(type, dialogText + openPermission, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    String dialogText = "陌生需开启相机权限，以便保存你在陌生中的照片、视频等内容。";
                    showPermissionDialog(type, dialogText + openPermission, 8);
                } else {
                    String dialogText = "陌生需开启存储权限、相机权限，以便保存你在陌生中的照片、视频等内容。";
                    showPermissionDialog(type, dialogText + openPermission, 7);
                }
            }
        } else {
            // Granted already, so the page finishes with RESULT_OK without showing a dialog.
            handleEvent(Activity.RESULT_OK);
        }
    }
}
