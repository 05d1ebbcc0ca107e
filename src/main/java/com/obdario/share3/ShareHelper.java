/*
 * Builds and launches an Android ACTION_SEND share from settings gathered by the nested Builder.
 * build() copies the Builder's fields into a ShareHelper. share() then validates them, builds an
 * intent for text or for a file Uri, optionally wraps it in a system chooser, and starts it only
 * when some activity resolves it. A failure at validation, intent building or launch is logged
 * under TAG and ends the call without throwing.
 */
package com.obdario.share3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

public class ShareHelper {

    private static final String TAG = "Share2";

    /**
     * Used to resolve and start the intent and, on older platform versions, to grant Uri read
     * access; share() does nothing while it is null.
     */
    private Activity activity;
    private String contentType;
    private Uri fileUri;
    private String text;
    private String targetPackage;
    private String targetActivity;
    private String chooserTitle;
    private int requestCode;//为 -1 时直接 startActivity，否则 startActivityForResult
    private boolean showChooser;//确认默认打开chooser

    /**
     * 验证参数
     */
    private boolean validate() {
        if (activity == null) {
            Log.e(TAG, "activity is null.");
            return false;
        }
        if (TextUtils.isEmpty(contentType)) {
            Log.e(TAG, "Share content type is empty.");
            return false;
        }
        // Text shares need only non-empty text; every other type needs a non-null fileUri, even if
        // text is also set. Each failed check logs and returns false, so share() stops.
        if (ShareType.TEXT_PLAIN.equals(contentType)) {
            if (TextUtils.isEmpty(text)) {
                Log.e(TAG, "Share text context is empty.");
                return false;
            }
        } else {
            if (fileUri == null) {
                Log.e(TAG, "Share file path is null.");
                return false;
            }
        }
        return true;
    }


    /**
     * Steps run in order: validate, build, wrap in a chooser, then resolve. With showChooser set,
     * the resolve check is made on the chooser intent rather than on the share target itself.
     */
    public void share() {
        if (validate()) {
            Intent intent = buildIntent();
            if (intent == null) {
                Log.e(TAG, "shareBySystem cancel.");
                return;
            }
            // The title is replaced with "" before createChooser when it is null, which is the
            // case whenever the Builder's setter was never called.
            if (chooserTitle == null) {
                chooserTitle = "";
            }
            if (showChooser) {
                intent = Intent.createChooser(intent, chooserTitle);
            }
            // When nothing resolves, the share is dropped without a log entry.
            ComponentName cn = intent.resolveActivity(activity.getPackageManager());
            if (cn != null) {
                try {
                    if (requestCode != -1) {
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Returns null for any content type other than the ShareType constants, which share() treats
     * as a cancel. The component is pinned only when both package and activity are non-empty;
     * setting just one of them has no effect.
     */
    private Intent buildIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //指定应用
        if (!TextUtils.isEmpty(targetPackage) && !TextUtils.isEmpty(targetActivity)) {
            intent.setComponent(new ComponentName(targetPackage, targetActivity));
        }
        // A String switch would throw on a null contentType, but validate() has already rejected
        // null and empty types before this runs.
        switch (contentType) {
            case ShareType.TEXT_PLAIN:
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType(ShareType.TEXT_PLAIN);
                break;
            case ShareType.IMAGE:
            case ShareType.AUDIO:
            case ShareType.VIDEO:
            case ShareType.ANY:
                intent.setAction(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                //设置分享文件类型
                intent.setType(contentType);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open the content at fileUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.d(TAG, "Share uri: " + fileUri.toString());
                // Android 4.4 及以下版本手动为可处理的应用授予 URI 读权限
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // Every activity that matches this intent with MATCH_DEFAULT_ONLY has its
                    // package granted read access to fileUri.
                    List<ResolveInfo> resInfoList = activity.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                break;
            default:
                Log.e(TAG, contentType + " is not support share type.");
                intent = null;
                break;
        }
        return intent;
    }

    public static class Builder {

        private Activity activity;
        private String contentType = ShareType.ANY;
        private String text;
        private String chooserTitle;
        private Uri fileUri;
        private String targetPackage;
        private String targetActivity;
        /**
         * -1 is the default and selects plain startActivity.
         */
        private int requestCode = -1;
        private boolean showChooser = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setChooserTitle(@NonNull String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        public Builder setFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        /**
         * Both values must be non-empty for buildIntent to pin the target component.
         */
        public Builder setTarget(String targetPackage, String targetActivity) {
            this.targetPackage = targetPackage;
            this.targetActivity = targetActivity;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setShowChooser(boolean showChooser) {
            this.showChooser = showChooser;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }

    /**
     * Copies each Builder field, so later setter calls on the Builder do not change a helper that
     * is already built.
     */
    private ShareHelper(@NonNull Builder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.chooserTitle = builder.chooserTitle;
        this.fileUri = builder.fileUri;
        this.text = builder.text;
        this.targetPackage = builder.targetPackage;
        this.targetActivity = builder.targetActivity;
        this.requestCode = builder.requestCode;
        this.showChooser = builder.showChooser;
    }
}
