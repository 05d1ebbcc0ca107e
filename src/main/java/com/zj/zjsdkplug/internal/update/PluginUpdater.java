/*
 * Selects and installs a downloadable plugin jar from a JSON array of config entries.
 * checkPluginUpdate keeps the entries whose "min" to "max" range contains the SDK version and
 * picks the highest "dex_ver" among them. It passes that entry's URL and MD5 to downloadPlugin,
 * which runs a DownloadTask. The task streams the jar to disk while hashing it, then either
 * records the version and file name in shared preferences or deletes the file.
 */
package com.zj.zjsdkplug.internal.update;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.core.SdkContext;
import com.zj.zjsdkplug.internal.executor.TaskExecutor;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginUpdater {

    public static final String TAG = "UH";

    public static class DownloadTask implements Runnable {
        public final String fileName;
        public final String filePath;
        public final String md5;
        public final String url;
        public final int version;

        public DownloadTask(String url, int version, String md5) {
            this.url = url;
            this.version = version;
            this.md5 = md5;
            // The file name depends only on the version, so downloading the same version again
            // overwrites the same file; it keeps characters 8 to 23 of the hash, wrapped as
            // "Z...J.jar".
            String versionHash = StringUtils.md5(String.valueOf(version));
            this.fileName = "Z" + versionHash.substring(8, 24).toLowerCase(Locale.getDefault()) + "J.jar";
            this.filePath = PluginStorage.getPluginDir() + File.separator + this.fileName;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                Logger.debug(TAG, "on start");
                HttpURLConnection connection = (HttpURLConnection) new URL(this.url.replaceFirst("^http://", "https://")).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    Logger.debug(TAG, "getInputStream return null");
                    return;
                }
                // The file is created only after the stream opens, so an early return here leaves
                // nothing on disk.
                outputStream = new FileOutputStream(this.filePath);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                StringBuilder builder = new StringBuilder();
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    // Each chunk is hashed as it is written, so the MD5 covers exactly the bytes
                    // saved without reading the file back.
                    digest.update(buffer, 0, read);
                }
                inputStream.close();
                for (byte value : digest.digest()) {
                    // Bytes become two-digit lowercase hex, so an expected MD5 in uppercase would
                    // never match.
                    builder.append(String.format("%02x", value & 0xff));
                }
                String fileMd5 = builder.toString();
                if (this.md5.equals(fileMd5)) {
                    // The version and file name are saved only after the hash matches; a failed or
                    // corrupt download leaves the stored values unchanged.
                    SdkContext.Holder.getInstance().getContext()
                            .getSharedPreferences(ZjSdk.class.getSimpleName() + "_Config", Context.MODE_PRIVATE).edit()
                            .putInt("plug_ver", this.version).putString("plug_name", this.fileName).apply();
                } else {
                    Logger.debug(TAG, "err, a: " + this.md5 + " & b: " + fileMd5);
                    deleteFile();
                }
            } catch (Throwable e) {
                Logger.error(TAG, "unknown error", e);
                // Any failure, including a partial write, removes the file so no incomplete jar
                // stays behind.
                deleteFile();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        public final void deleteFile() {
            File file = new File(this.filePath);
            try {
                if (file.exists()) {
                    boolean deleted = file.delete();
                    Logger.debug(PluginUpdater.TAG, "delete file " + deleted);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Only the first three dot-separated parts count, weighted by 1000000, 10000 and 100; for
     * example "1.2.3" gives 1000000 + 20000 + 300 = 1020300, and extra parts are ignored.
     */
    public static int parseVersion(String version) {
        if (StringUtils.isNotEmpty(version)) {
            String[] parts = version.split("\\.");
            if (parts.length > 2) {
                try {
                    return (Integer.parseInt(parts[0]) * 1000000) + (Integer.parseInt(parts[1]) * 10000) + (Integer.parseInt(parts[2]) * 100);
                } catch (Throwable e) {
                    Logger.error(TAG, "format error", e);
                }
            }
        }
        // Empty input, fewer than three parts or a non-numeric part all give 99999999, which as a
        // "min" excludes nearly every SDK version and as a "max" admits nearly all.
        return 99999999;
    }

    public static void downloadPlugin(int version, String url, String md5) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        DownloadTask downloadTask = new DownloadTask(url, version, md5);
        // On the main thread the download goes to the pool; on any other thread it runs
        // synchronously and blocks the caller until it finishes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskExecutor.Pool.getInstance().execute(downloadTask);
        } else {
            downloadTask.run();
        }
    }

    public static void checkPluginUpdate(JSONArray configs) {
        if (configs == null) {
            return;
        }
        int sdkVersion = parseVersion(ZjSdk.getSdkVersion(null));
        JSONObject bestConfig = null;
        int bestVersion = 0;
        for (int i = 0; i < configs.length(); i++) {
            if (!configs.isNull(i)) {
                JSONObject config = configs.optJSONObject(i);
                int minVersion = parseVersion(config.optString("min"));
                int maxVersion = parseVersion(config.optString("max"));
                if (sdkVersion >= minVersion && sdkVersion <= maxVersion) {
                    String dexVer = config.optString("dex_ver");
                    if (StringUtils.isNotEmpty(dexVer)) {
                        int dexVersion = 0;
                        try {
                            // A non-numeric "dex_ver" leaves dexVersion at 0, which fails the
                            // check below, so that entry is never chosen.
                            dexVersion = Integer.parseInt(dexVer);
                        } catch (NumberFormatException e) {
                            Logger.error(TAG, "parseInt error", e);
                        }
                        // A strictly greater comparison means the first entry wins among equal
                        // versions.
                        if (dexVersion > 2041800 && dexVersion > bestVersion) {
                            bestVersion = dexVersion;
                            bestConfig = config;
                        }
                    }
                }
            }
        }
        // bestConfig is set together with bestVersion, so it is non-null whenever this test
        // passes.
        if (bestVersion > 2041800) {
            downloadPlugin(bestVersion, bestConfig.optString("dex_url"), bestConfig.optString("dex_md5"));
        }
    }
}
