/*
 * Downloads two resource files, "model" and "graphics", checks each one's MD5 and keeps its local
 * path in preferences, reporting progress to one listener. For each type, preferences hold the URL
 * to fetch, the expected MD5, the URL last fetched and the local path. getLocalPath returns the
 * path only when the fetched URL equals the current one and the file exists; otherwise it starts a
 * download (one per type at a time) and returns "". In the download callbacks, onSelected reports
 * progress, onProgress and onResult mark failure, and onError moves, verifies and records the
 * file. Any type other than "model" is handled as graphics.
 */
package com.obdario.common.manager;

import android.os.Handler;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;

import java.io.File;
import java.io.IOException;

public class AuthStateManager {
    private static final String localPathKeyPrefix = "KEY_BEAUTY_LOCAL_";
    private static final String downloadUrlKeyPrefix = "KEY_BEAUTY_DOWNLOAD_";
    private static final String downloadedKeyPrefix = "KEY_BEAUTY_DOWNLOADED_";
    private static final String md5KeyPrefix = "KEY_BEAUTY_MD5_";
    public static final String TYPE_MODEL = "model";
    public static final String TYPE_GRAPHICS = "graphics";
    private static volatile AuthStateManager instance;
    private boolean modelDownloading = false;
    private boolean graphicsDownloading = false;
    /**
     * Starts at 100 so a type that was never downloaded does not hold back onReady.
     */
    private int modelProgress = 100;
    private int graphicsProgress = 100;

    public interface BeautyListener {
        void onProgress(int modelProgress, int graphicsProgress);

        void onReady();

        void onFailed();
    }

    private BeautyListener listener;

    private AuthStateManager() {
    }

    public static AuthStateManager getInstance() {
        if (instance == null) {
            synchronized (AuthStateManager.class) {
                if (instance == null) {
                    instance = new AuthStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * URL and MD5 are saved before the check, so the check compares against the new URL. new
     * Handler() uses the calling thread's looper. A delay of 3 means 3000 ms. The returned path is
     * discarded; the call only serves to trigger a download.
     */
    public void scheduleDownload(String type, String downloadUrl, String md5, int delaySec) {
        PreferenceStore.getInstance().putStringAsync(downloadUrlKeyPrefix + type, downloadUrl);
        PreferenceStore.getInstance().putStringAsync(md5KeyPrefix + type, md5);
        if (delaySec > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLocalPath(type);
                }
            }, delaySec * 1000);
        } else {
            getLocalPath(type);
        }
    }

    private boolean isDownloading(String type) {
        return TYPE_MODEL.equals(type) ? modelDownloading : graphicsDownloading;
    }

    /**
     * 根据 type 获取本地路径
     */
    public String get(String type) {
        return getLocalPath(type);
    }

    public String getLocalPath(String type) {
        // Falls back to "" for the fetched URL and to the built-in URL for the target, so a fresh
        // install always downloads.
        String downloadedUrl = PreferenceStore.getInstance().getStringValue(downloadedKeyPrefix + type, "");
        String downloadUrl = PreferenceStore.getInstance().getStringValue(downloadUrlKeyPrefix + type, getDownloadUrl(type));
        // A new URL stored by scheduleDownload no longer equals the fetched one, so the old file
        // is ignored and fetched again.
        if (downloadedUrl.equals(downloadUrl)) {
            String localPath = PreferenceStore.getInstance().getStringValue(localPathKeyPrefix + type, "");
            if (StringUtils2.isNotEmpty(localPath)) {
                File nodelFile = new File(localPath);
                if (nodelFile.exists()) {
                    return localPath;
                }
            }
        }
        // Callers get "" while the download runs and must ask again later for the path.
        startDownload(downloadUrl, type);
        return "";
    }

    private String getDownloadUrl(String type) {
        String downloadUrl = TYPE_MODEL.equals(type) ?
                "http://img1.assets-host.example/app/bundle/ai_face_processor_lite.bundle" :
                "http://img1.assets-host.example/app/bundle/face_beautification.bundle";
        return downloadUrl;
    }

    /**
     * Used only when no MD5 was stored for the type.
     */
    private String getMd5(String type) {
        String md5 = TYPE_MODEL.equals(type) ?
                "90b25d9a05501d63f7f5335fb66248e0" :
                "09247a2fbca6998a6ecda65ff94f7636";
        return md5;
    }

    /**
     * The per-type flag keeps repeated getLocalPath calls from starting parallel downloads of the
     * same type.
     */
    private void startDownload(String url, String type) {
        if (isDownloading(type) || StringUtils2.isBlank(url)) {
            return;
        }
        // Setting the flag also resets that type's progress to 0.
        setDownloading(type, true);
        String fileName = FileStorageUtils.getFileName(url);
        // The download lands in the temp dir as <name>.temp and is only copied into beautyDir
        // after completion in onError.
        final String tempPath = FileManager.tempDir + "/" + fileName + ".temp";
        FileDownloader downloader = new FileDownloader(url, new DownloadCallbacks.EventAdapter() {
            @Override
            public void onProgress(int percent) {
                super.onProgress(percent);
                // Clears the flag so a later getLocalPath can retry, then reports failure.
                setDownloading(type, false);
                markFailed(type);
            }

            @Override
            public void onSelected(int selected) {
                super.onSelected(selected);
                updateProgress(type, selected);
            }

            @Override
            public void onResult(String path, int region) {
                super.onResult(path, region);
                setDownloading(type, false);
                markFailed(type);
            }

            @Override
            public void onError(String msg) throws IOException {
                super.onError(msg);
                setDownloading(type, false);
                File mFile = new File(tempPath);
                if (mFile.exists()) {
                    File nodelFile = new File(FileManager.beautyDir + fileName);
                    if (FileStorageUtils.copyFile(mFile, nodelFile)) {
                        mFile.delete();

                        String md5 = FileStorageUtils.getFileMd5(nodelFile);
                        String currentMd5 = PreferenceStore.getInstance().getStringValue(md5KeyPrefix + type, getMd5(type));
                        if (md5 == null || !md5.equals(currentMd5)) {
                            if (nodelFile.exists()) {
                                nodelFile.delete();
                            }
                            markFailed(type);
                            return;
                        }

                        // Recording the fetched URL is what lets getLocalPath accept this path on
                        // later calls.
                        PreferenceStore.getInstance().putStringAsync(downloadedKeyPrefix + type, url);
                        PreferenceStore.getInstance().putStringAsync(localPathKeyPrefix + type, nodelFile.getAbsolutePath());
                        updateProgress(type, 100);
                    }

                }
            }
        }, ActivityUtils.isMainThread());
        downloader.setFilePath(tempPath);
        downloader.start();
    }

    private void markFailed(String type) {
        // Failure sets progress to 0, so onReady cannot fire until that type reaches 100 again.
        if (TYPE_MODEL.equals(type)) modelProgress = 0;
        else graphicsProgress = 0;
        if (listener != null) listener.onFailed();
    }

    private void updateProgress(String type, int percent) {
        if (TYPE_MODEL.equals(type)) modelProgress = percent;
        else graphicsProgress = percent;
        if (listener != null)
            listener.onProgress(modelProgress, graphicsProgress);
        // onReady needs both values at 100 and no missing file. hasPendingDownload calls
        // getLocalPath, which can start another download.
        if (modelProgress == 100 && graphicsProgress == 100 && !hasPendingDownload()) {
            if (listener != null) listener.onReady();
        }
    }


    private void setDownloading(String type, boolean isDownloading) {
        if (TYPE_MODEL.equals(type)) {
            modelDownloading = isDownloading;
            if (isDownloading) {
                modelProgress = 0;
            }
        } else {
            graphicsDownloading = isDownloading;
            if (isDownloading) {
                graphicsProgress = 0;
            }
        }
    }

    /**
     * True when either type has no usable local file. Calling it starts a download for each
     * missing type.
     */
    public boolean hasPendingDownload() {
        boolean m = StringUtils2.isBlank(getLocalPath(TYPE_MODEL));
        boolean g = StringUtils2.isBlank(getLocalPath(TYPE_GRAPHICS));
        return m || g;
    }

    /**
     * hasPendingDownload under the names the call paths use: true while a beauty resource is still
     * missing, so the caller opens the loading screen instead of the call screen.
     */
    public boolean isUploading() {
        return hasPendingDownload();
    }

    /**
     * Returns the same value as hasPendingDownload, including its side effect of starting
     * downloads.
     */
    public boolean isAuthorized() {
        return hasPendingDownload();
    }

    public boolean isAuthenticating() {
        return hasPendingDownload();
    }

    public boolean isVerified() {
        return hasPendingDownload();
    }

    /** getLocalPath under the name the beauty setup uses. */
    public String getPath(String type) {
        return getLocalPath(type);
    }

    public void setListener(BeautyListener listener) {
        this.listener = listener;
    }
}
