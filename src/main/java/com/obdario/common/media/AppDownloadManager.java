package com.obdario.common.media;

import com.obdario.common.interfaces.DownloadCallback;
import com.obdario.common.manager.UpgradeManager;

/**
 * 下载 app（obdario://download_app?url=...&md5=...）：the download, md5 check and install of
 * UpgradeManager; callback may be null.
 */
public class AppDownloadManager {

    private static final AppDownloadManager INSTANCE = new AppDownloadManager();

    public static AppDownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, String md5, DownloadCallback callback) {
        // All work is done by UpgradeManager. This class holds no state, so one instance serves
        // every download.
        UpgradeManager.getInstance().startDownload(url, md5, callback);
    }
}
