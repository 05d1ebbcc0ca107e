/*
 * Hosts one content object, chosen by ResultListener2.createView from the EventChildTag extra of
 * the launching intent. When that object is a BaseView, its super view becomes the activity's
 * content and most lifecycle callbacks are forwarded to one of its hooks before or after the
 * framework call. The activity also records the last permission result code, and on the next
 * onResume asks again for the camera when request code 1 came back without it.
 */
package com.obdario.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.common.util.PermissionUtils;
import com.obdario.control.tools.AppLogs;

/**
 * 自定义布局容器
 */
public class Container_Activity extends BaseActivity {

    /**
     * 为true时销毁时不再回调内容view
     */
    private boolean contentRemoved = false;

    /**
     * 当前view
     */
    private Object contentView = null;

    /**
     * Parsed from the EventChildTag extra in onCreate through ViewEventTag.valueOfDefault.
     */
    public ViewEventTag eventTag = ViewEventTag.NONE;
    /**
     * Set by onRequestPermissionsResult and reset to -1 by playNextGiftAnimation on each resume,
     * so each result is checked once.
     */
    private int permissionRequestCode = -1;

    /**
     * 权限回调后，若相机权限仍未授予则再次申请
     */
    private void playNextGiftAnimation() {
        // Only request code 1 triggers the check, and the camera is requested again, with an
        // explanation message, only while permission is still not granted.
        if (permissionRequestCode == 1) {
            if (PermissionUtils.checkPermission(this,
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(this, 1,
                        "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{android.Manifest.permission.CAMERA});
            }
        }
        // Reset even when nothing was requested, so a later resume without a new result does not
        // ask again.
        permissionRequestCode = -1;
    }

    private void attachContentView() {
        Object contentObject = null;
        // Each lifecycle method repeats this check: an object that is not a BaseView is ignored.
        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }
        if (null != contentObject) {
            // The view is installed as content before onDataReceived is called with a null
            // argument.
            setContentView(((BaseView) contentObject).getSuperView());
            ((BaseView) contentObject).onDataReceived(null);
        }
    }

    @Override
    public void finish() {
        Object contentObject = null;
        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }
        if (null != contentObject) {
            ((BaseView) contentObject).onViewCreated();
        }
        super.finish();
    }

    public Object removeAddedGiftViews() {
        // Returns the content object cast to View, or null when there is none; a non-View object
        // would make the cast throw.
        return contentView == null ? null : (View) contentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //刷新Activity状态
        super.initActivityState(savedInstanceState, false, true);

        eventTag = ViewEventTag.valueOfDefault(getIntent().getStringExtra("EventChildTag"));

        //根据自定义事件参数，生成指定的实例
        contentView = ResultListener2.createView(eventTag, this, getIntent());

        // A null result from createView, or one that is not a BaseView, leaves the content unset.
        attachContentView();
    }

    @Override
    protected void onDestroy() {

        try {
            Object contentObject = null;
            if (contentView != null && contentView instanceof BaseView) {
                contentObject = contentView;
            }

            // Skipped when contentRemoved is true; otherwise the view is reinstalled as content
            // and gets onDataChanged(null) before dialogs are released.
            if (!contentRemoved && contentObject != null) {
                //指定容器，调用onDataChanged方法
                setContentView(((BaseView) contentObject).getSuperView());
                ((BaseView) contentObject).onDataChanged(null);
            }

            releaseDialogs();
        } catch (Exception e) {
            // Any exception in this teardown is only logged, so super.onDestroy below still runs.
            AppLogs.logException(e);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Object contentObject = null;

        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }

        if (null != contentObject) {
            ((BaseView) contentObject).onIntentReceived(intent);
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Object contentObject = null;

        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }

        if (null != contentObject) {
            ((BaseView) contentObject).onViewDestroyed();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stored for playNextGiftAnimation, which runs at the end of the next onResume.
        permissionRequestCode = requestCode;
    }


    @Override
    protected void onRestart() {
        Object contentObject = null;

        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }

        if (null != contentObject) {
            ((BaseView) contentObject).onResumeView();
        }

        super.onRestart();
    }

    @Override
    protected void onResume() {
        Object contentObject = null;

        if (contentView != null && contentView instanceof BaseView) {
            contentObject = contentView;
        }

        if (null != contentObject) {
            ((BaseView) contentObject).onPauseView();
        }

        super.onResume();
        // Runs after super.onResume, once the activity is back in the foreground after the
        // permission dialog.
        playNextGiftAnimation();
    }

    @Override
    public void setContentView(View view) {
        // Called for every view, even null; a null view leaves the current content in place.
        this.SetActivityBackBound(null);
        if (null != view)
            super.setContentView(view);
    }
}
