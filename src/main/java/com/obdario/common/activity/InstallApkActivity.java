/*
 * Hands a downloaded APK to whatever activity handles ACTION_VIEW for the package-archive MIME
 * type, then closes itself on every path. The file path arrives in the "m_strFileApk" extra. A
 * missing or empty path, a file that does not exist, or no handler for the intent each ends in a
 * short toast instead.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * 打开系统安装器安装下载好的 apk（extras "m_strFileApk" 为文件路径），随后关闭本页
 */
public class InstallApkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("m_strFileApk");
        // An absent or empty extra becomes null rather than a File for the empty path, so the
        // exists check below handles both cases.
        File apk = TextUtils.isEmpty(path) ? null : new File(path);
        if (apk != null && apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "安装包不存在", Toast.LENGTH_SHORT).show();
        }
        // Runs after success and after both failure toasts, so this page never stays on screen.
        finish();
    }
}
