/*
 * Downloads a URL into a Bitmap or to a file, and reports progress and the result to an optional
 * Android Handler. Set the URL, handler, tag, file path and resume data through the constructor or
 * setters first. Then call downloadFile or downloadFileSimple, or startDownload, which runs
 * downloadFile on a new thread. A file download appends to the target path, can send a Range
 * header to continue from the file's current length, and posts MSG_PROGRESS messages followed by
 * MSG_DONE or MSG_FAILED. The tag travels in arg2 of every message, so one handler can tell
 * several downloaders apart.
 */
package com.obdario.api.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringUtils2;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

    /**
     * Handler message codes read from Message.what. Progress messages carry a percent in arg1.
     * Done and failed messages carry the file path in obj.
     */
    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_DONE = 2023;
    public static final int MSG_FAILED = 2024;

    /**
     * Set by startDownload, and replaced on each call.
     */
    Thread mThread = null;
    private String mFilePath = null;
    private String mUrl;

    private Handler mHandler;
    /**
     * Copied into arg2 of every message, and also into arg1 of done and failed messages.
     */
    private int mTag = 0;
    private boolean mResume = false;
    /**
     * The full file length, used as the end of the Range header and as the percent denominator
     * while resuming.
     */
    private long mTotalSize = 0;

    public FileDownloader() {

    }

    public FileDownloader(String url, Handler handler) {
        super();
        mUrl = url;
        mHandler = handler;
    }

    public void setTag(int tag) {
        mTag = tag;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Makes a blocking GET with the Apache client on the calling thread. Returns a bitmap only for
     * HTTP 200 with a decodable, non-recycled image; every other case returns null, and exceptions
     * are logged.
     */
    public Bitmap fetchBitmap() {
        HttpGet get = new HttpGet(mUrl);
        HttpHelper.prepareRequest(get, false);
        HttpResponse response;
        try {
            response = new DefaultHttpClient().execute(get);
            if (null != response) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream bis = entity.getContent();
                    if (null != bis) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapFactory.decodeStream(bis);
                        } catch (OutOfMemoryError e) {
                            // Retries once after requesting garbage collection. A second
                            // OutOfMemoryError is an Error, not an Exception, so it escapes this
                            // method.
                            System.gc();
                            bitmap = BitmapFactory.decodeStream(bis);
                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                        if (null != bitmap && !bitmap.isRecycled()) {
                            return bitmap;
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogs.logException(e);
        }
        return null;
    }

    /**
     * Returns true after the whole body is written, flushed and synced, and posts MSG_DONE. A null
     * stream posts MSG_FAILED and returns at once. A false createFile result or any exception
     * reaches the shared failure exit at the end.
     */
    public boolean downloadFile() {
        long downloadPos = 0;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            if (StringUtils2.isEmpty(mFilePath)) {
                // The generated path is stored in mFilePath, so getFilePath reports it after the
                // download.
                mFilePath = MediaManager.createTempMediaPath();
            }
            File file = new File(mFilePath);
            // The second argument is true for a fresh download and false when resuming. A false
            // return skips the transfer and reports failure.
            if (FileUtils.createFile(file, !mResume)) {
                try {
                    // The existing file length becomes the byte offset to resume from. If it
                    // cannot be read, the error is logged and the offset stays 0, so the request
                    // is sent without a Range header.
                    if (mResume) {
                        RandomAccessFile raf = new RandomAccessFile(file, "");
                        downloadPos = raf.length();
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", HttpHelper.getUserAgent());
                conn.setRequestProperty("", HttpHelper.getUserAgent());
                // The token saved in shared preferences goes with the request as the X-API-TOKEN
                // header.
                conn.setRequestProperty("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
                if (downloadPos > 0) {
                    // Example: 4096 bytes already on disk with a total size of 10000 sends
                    // "bytes=4096-10000".
                    conn.setRequestProperty("Range", "bytes=" + downloadPos + "-" + mTotalSize);
                }
                inputStream = conn.getInputStream();
                if (inputStream == null) {
                    notifyHandler(MSG_FAILED, mFilePath);
                    return false;
                }
                byte[] buffer = new byte[1024];
                int progress = 0;
                long current = 0;
                // When resuming, the caller's total size is the denominator. Otherwise it is the
                // Content-Length header, which HttpURLConnection reports as -1 when absent; the
                // percent is then never positive, so no progress is sent.
                long max = mResume ? mTotalSize : conn.getContentLength();
                if (mResume && downloadPos > 0) {
                    // With 4096 of 10000 bytes already on disk, this reports 40 before reading
                    // starts.
                    progress = (int) (downloadPos * 100 / max);
                    sendProgress(MSG_PROGRESS, progress);
                }
                // Append mode makes resumed bytes follow the existing data in the file.
                fos = new FileOutputStream(mFilePath, true);
                int currentBytes = 0;
                while ((currentBytes = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, currentBytes);
                    current += currentBytes;
                    int pro = (int) (current * 100 / max);
                    // A message is sent only when the integer percent rises, so the handler gets
                    // at most one update per percentage point.
                    if (pro > progress) {
                        progress = pro;
                        sendProgress(MSG_PROGRESS, progress);
                    }
                }
                try {
                    // Flush and then sync the descriptor so the data reaches storage before
                    // MSG_DONE. Failures at either step are logged, and the download is still
                    // reported as done.
                    fos.flush();
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
                try {
                    fos.getFD().sync();
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
                notifyHandler(MSG_DONE, mFilePath);
                return true;
            }
        } catch (Exception e) {
            AppLogs.logException(e);
        } finally {
            // Both streams are closed on every path, whether the download succeeded or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLogs.logException(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLogs.logException(e);
                }
            }
        }

        // Reached when createFile returns false or any exception is thrown during the transfer.
        notifyHandler(MSG_FAILED, mFilePath);
        return false;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Runs the same transfer as downloadFile, but without the User-Agent or token headers, the
     * null-stream check, or the flush and sync before MSG_DONE.
     */
    public boolean downloadFileSimple() {
        long downloadPos = 0;
        try {
            if (StringUtils2.isEmpty(mFilePath)) {
                mFilePath = MediaManager.createTempMediaPath();
            }
            File file = new File(mFilePath);
            if (FileUtils.createFile(file, !mResume)) {
                try {
                    if (mResume) {
                        RandomAccessFile raf = new RandomAccessFile(file, "");
                        downloadPos = raf.length();
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (downloadPos > 0) {
                    conn.setRequestProperty("Range", "bytes=" + downloadPos + "-" + mTotalSize);
                }
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int progress = 0;
                long current = 0;
                long max = mResume ? mTotalSize : conn.getContentLength();
                if (mResume && downloadPos > 0) {
                    progress = (int) (downloadPos * 100 / max);
                    sendProgress(MSG_PROGRESS, progress);
                }
                FileOutputStream fos = new FileOutputStream(mFilePath, true);
                int currentBytes = 0;
                while ((currentBytes = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, currentBytes);
                    current += currentBytes;
                    int pro = (int) (current * 100 / max);
                    if (pro > progress) {
                        progress = pro;
                        sendProgress(MSG_PROGRESS, progress);
                    }
                }
                inputStream.close();
                fos.close();
                notifyHandler(MSG_DONE, mFilePath);
                return true;
            }
        } catch (Exception e) {
            AppLogs.logException(e);
        }

        notifyHandler(MSG_FAILED, mFilePath);
        return false;
    }

    /**
     * Resuming needs the full length up front, because the Range header and the percent both use
     * it instead of the response length.
     */
    public void setResume(boolean resume, long totalSize) {
        mResume = resume;
        mTotalSize = totalSize;
    }

    /**
     * The boolean result of downloadFile is discarded, so callers learn the outcome only through
     * handler messages.
     */
    public void startDownload() {
        mThread = new Thread() {
            @Override
            public void run() {
                downloadFile();
            }
        };
        mThread.start();
    }

    /**
     * Does nothing without a handler. The message is delivered on the handler's own thread, which
     * is where UI code can react to it.
     */
    private void notifyHandler(int msg, Object obj) {
        if (mHandler != null) {
            Message m = new Message();
            m.what = msg;
            m.obj = obj;
            m.arg1 = m.arg2 = mTag;
            mHandler.sendMessage(m);

        }
    }

    /**
     * Progress goes in arg1 and the tag in arg2, unlike notifyHandler, which puts the tag in both.
     */
    private void sendProgress(int type, int progress) {
        if (mHandler != null) {
            Message m = new Message();
            m.what = type;
            m.arg1 = progress;
            m.arg2 = mTag;
            mHandler.sendMessage(m);
        }
    }
}
