/*
 * Shows an upgrade prompt built from static fields of Upgrade, which are copied in onCreate. The
 * prompt shows the version and a scrollable description. Tapping the upgrade area starts a
 * download through the UpgradeManager singleton. When the update type is 2 the upgrade is treated
 * as forced: the close icon is hidden, the screen stays open and downloadCallback shows progress.
 * For any other type the download starts without a callback and the screen closes at once. Back
 * and outside touches never close the screen.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.common.interfaces.DownloadCallback;
import com.obdario.common.manager.UpgradeManager;
import com.obdario.more.entity.Upgrade;

public class VersionUpgradeActivity extends Activity implements View.OnClickListener {

    /**
     * 2 marks a forced upgrade; every other value follows the optional path in onClick and
     * applyUpdateType.
     */
    private int updateType = 0;
    private String versionName = "";
    private String updateDesc = "";
    private String downloadUrl = "";
    private String upgradeTitle = "";
    private String fileMd5 = "";
    private TextView versionText;
    private TextView contentText;
    private TextView upgradeButton;
    private View closeView;
    private LinearLayout upgradeLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_upgrade) {
            // Optional upgrades download with no callback and close immediately; forced ones pass
            // downloadCallback and stay open to show progress.
            if (updateType != 2) {
                UpgradeManager.getInstance().startDownload(downloadUrl, fileMd5, null);
            } else {
                //file_md5
                UpgradeManager.getInstance().startDownload(downloadUrl, fileMd5, downloadCallback);
            }
            if (updateType != 2) {
                finish();
            } else {
                // Disabling the layout blocks repeated taps that would start more downloads, until
                // the callback enables it again.
                upgradeLayout.setEnabled(false);
                upgradeButton.setText("正在下载...0%");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.prepareWindow(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upgrade_new);
        // Values are taken from static fields of Upgrade, so those fields must be filled before
        // this activity starts.
        updateType = Upgrade.update;
        updateDesc = Upgrade.update_desc;
        upgradeTitle = Upgrade.title;
        downloadUrl = Upgrade.downurl;
        versionName = Upgrade.version;
        fileMd5 = Upgrade.file_md5;
        bindViews();
        applyUpdateType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Each method moves its view work onto the UI thread with runOnUiThread. For example,
     * onProgress(37) shows "正在下载...37%".
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onError() {
            runOnUiThread(() -> {
                if (upgradeLayout != null) {
                    // Error and success both enable the layout and restore the label, so the user
                    // can tap again.
                    upgradeLayout.setEnabled(true);
                    upgradeButton.setText("立即升级");
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            runOnUiThread(() -> {
                if (upgradeButton != null){
                    upgradeButton.setText("正在下载..."+ progress +"%");
                }
            });
        }

        @Override
        public void onSuccess(String filePath) {
            runOnUiThread(() -> {
                if (upgradeLayout != null) {
                    upgradeLayout.setEnabled(true);
                    upgradeButton.setText("立即升级");
                }
            });
        }
    };

    private void bindViews() {
        upgradeLayout = findViewById(R.id.ll_upgrade);
        upgradeButton = findViewById(R.id.tv_upgrade_right);
        closeView = findViewById(R.id.iv_close);
        contentText = findViewById(R.id.tv_upgrade_content);
        versionText = findViewById(R.id.tv_version_name);
        versionText.setText("V" + versionName);
        contentText.setText(updateDesc);
        // ScrollingMovementMethod lets a long description scroll inside its TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeView.setOnClickListener(v -> finish());
        upgradeLayout.setOnClickListener(this);
    }

    private void applyUpdateType() {
        if (updateType == 2) {
            // INVISIBLE rather than GONE keeps the space of the close icon in the layout.
            closeView.setVisibility(View.INVISIBLE);
        }
        // Touches outside the window do not finish the screen, whatever the update type.
        setFinishOnTouchOutside(false);
    }

    /**
     * Back is ignored for every update type; only the close icon, when visible, or an optional
     * upgrade tap leaves the screen.
     */
    @Override
    public void onBackPressed() {

    }
}
