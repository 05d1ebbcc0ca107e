/*
 * Downloads one URL to a file, or into a Bitmap, over HttpURLConnection. download() runs on the
 * calling thread and start() runs it on a new thread; bytes go to filePath plus ".tmp", the
 * optional MD5 is checked, and the temp file is renamed onto filePath. State moves from
 * STATE_DOWNLOADING to STATE_DONE or STATE_FAILED, and each step calls every method of the
 * matching listener family through post(), on the main thread unless the constructor turned that
 * off. getBitmap uses only the URL and touches neither state nor listener.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 文件下载：start() 在后台线程下载，download() 在当前线程下载；
 * 回调（DownloadCallbacks.DownloadListener）默认在主线程执行。
 */
public class FileDownloader {

    /** 下载中 */
    public static final int STATE_DOWNLOADING = 2022;
    /** 下载完成 */
    public static final int STATE_DONE = 2023;
    /** 下载失败 */
    public static final int STATE_FAILED = 2024;

    /** 错误码：url 为空 */
    public static final int ERROR_URL = 1;
    /** 错误码：网络或写文件失败 */
    public static final int ERROR_IO = 2;
    /** 错误码：md5 校验失败 */
    public static final int ERROR_MD5 = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private String filePath;
    private String expectedMd5;
    private Object userData;
    /**
     * volatile because start() writes it on the caller's thread, the download thread writes it
     * later, and getState may read it from either.
     */
    private volatile int state;
    private DownloadCallbacks.DownloadListener listener;
    private boolean callbackOnMainThread = true;

    public FileDownloader() {
    }

    public FileDownloader(String url, DownloadCallbacks.DownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public FileDownloader(String url, DownloadCallbacks.EventAdapter adapter) {
        // A null adapter leaves the listener null, and every notify and fail step then returns
        // without calling anything.
        this(url, adapter == null ? null : adapter.toListener());
    }

    /**
     * @param callbackOnMainThread true 时回调在主线程，false 时在下载线程直接回调（回调里做文件操作时使用）
     */
    public FileDownloader(String url, DownloadCallbacks.DownloadListener listener, boolean callbackOnMainThread) {
        this(url, listener);
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public FileDownloader(String url, DownloadCallbacks.EventAdapter adapter, boolean callbackOnMainThread) {
        this(url, adapter);
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSavePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /** 下载完成后校验文件 md5，为空不校验 */
    public void setExpectedMd5(String md5) {
        this.expectedMd5 = md5;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 后台线程下载
     */
    public void start() {
        // Set before the thread starts, so getState already reports downloading when start()
        // returns.
        state = STATE_DOWNLOADING;
        new Thread(this::download, "FileDownloader").start();
    }

    /**
     * 当前线程下载到 filePath
     *
     * @return 是否成功
     */
    public boolean download() {
        state = STATE_DOWNLOADING;
        notifyState(STATE_DOWNLOADING);
        // Both url and filePath must be set; otherwise ERROR_URL is reported before any
        // connection.
        if (StringUtils2.isEmptyValue(url) || StringUtils2.isEmptyValue(filePath)) {
            fail(ERROR_URL);
            return false;
        }
        File target = new File(filePath);
        // A download that fails during transfer or the MD5 check leaves an existing file at
        // filePath in place.
        File temp = new File(filePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200 to 299 fails with ERROR_IO before the temp file is created.
            if (conn.getResponseCode() / 100 != 2) {
                fail(ERROR_IO);
                return false;
            }
            // -1 when the server sends no length, which turns progress reporting off.
            long total = conn.getContentLength();
            long current = 0;
            int progress = 0;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (total > 0) {
                        // Integer percent, reported only when it rises: with total 20000, a first
                        // read of 8192 bytes gives 8192 * 100 / 20000 = 40.
                        int p = (int) (current * 100 / total);
                        if (p > progress) {
                            progress = p;
                            notifyProgress(p);
                        }
                    }
                }
                // Forces the data to storage before the MD5 check and rename.
                out.getFD().sync();
            }
            // md5() yields lowercase hex, so the comparison ignores case; an empty expected value
            // skips the check.
            if (!StringUtils2.isEmptyValue(expectedMd5) && !expectedMd5.equalsIgnoreCase(md5(temp))) {
                temp.delete();
                fail(ERROR_MD5);
                return false;
            }
            if (target.exists()) {
                // Removed first so renameTo does not depend on replacing an existing file.
                target.delete();
            }
            if (!temp.renameTo(target)) {
                fail(ERROR_IO);
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as a failed connection or write, removes the partial temp file
            // and reports ERROR_IO.
            temp.delete();
            fail(ERROR_IO);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        state = STATE_DONE;
        notifyComplete();
        return true;
    }

    /**
     * 当前线程下载并解码为图片，失败返回 null
     */
    public Bitmap getBitmap() {
        if (StringUtils2.isEmptyValue(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream gives null for data it cannot decode; OutOfMemoryError is caught
                // too, so an oversized image also yields null.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private void post(Runnable callback) {
        if (callbackOnMainThread) {
            // Posted callbacks run later on the main thread, so download() may already have
            // returned when they fire.
            MAIN.post(callback);
        } else {
            callback.run();
        }
    }

    private void fail(final int errorCode) {
        // Set before callbacks are queued, so getState shows the failure while they are still
        // pending.
        state = STATE_FAILED;
        final DownloadCallbacks.DownloadListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            l.onError(url, errorCode);
            l.onDownloadError(url, errorCode);
            l.onDownloadFailed(url, errorCode);
            l.onError(errorCode);
            l.onDownloadError(errorCode);
            l.onDownloadFailed(errorCode);
            l.onFailed(errorCode);
            l.onFailure(errorCode);
            // Only onError(String) declares IOException, so it alone is wrapped.
            try {
                l.onError("download failed: " + errorCode);
            } catch (Exception e) {
                // 回调自身异常不影响下载状态
            }
            l.onStateChanged(STATE_FAILED);
            l.onResult(false);
        });
    }

    private void notifyComplete() {
        final DownloadCallbacks.DownloadListener l = listener;
        // Captured now, so a later setFilePath does not change the path the callbacks receive.
        final String path = filePath;
        if (l == null) {
            return;
        }
        post(() -> {
            // An exception from one completion method skips the rest, but
            // onStateChanged(STATE_DONE) and onResult(true) still run.
            try {
                l.onComplete(path);
                l.onDownloadComplete(path);
                l.onDownloadSuccess(path);
                l.onDownloadFinished(path);
                l.onDownloaded(path);
                l.onFinished(path);
                l.onSuccess(path);
            } catch (Exception e) {
                // 回调处理文件失败
            }
            l.onStateChanged(STATE_DONE);
            l.onResult(true);
        });
    }

    private void notifyProgress(final int progress) {
        final DownloadCallbacks.DownloadListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            l.onProgress(progress);
            l.onDownloadProgress(progress);
            l.onProgressChanged(progress);
            l.onSuccess(progress);
        });
    }

    private void notifyState(final int newState) {
        final DownloadCallbacks.DownloadListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            // Only STATE_DOWNLOADING is ever sent through here.
            l.onStart(newState);
            l.onStateChanged(newState);
        });
    }
}
