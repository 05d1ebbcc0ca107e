/*
 * Every upload entry point ends in putObject. It checks its arguments, resolves the target address
 * through objectUrl on each call, and streams the file body in fixed-size chunks, returning the
 * address only for a 2xx reply. The synchronous names return that result directly. The callback
 * names go through uploadFileWithProgress, which runs putObject on the shared cached pool and
 * turns its null-or-address result into one success or one failure callback. Object keys are built
 * separately by buildObjectKey or one of its aliases and then passed in, so naming a file and
 * uploading it are two calls.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import com.alibaba.sdk.android.oss.model.x0;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传到 OSS。上传配置是登录配置下发并存在 PreferenceStore 的 "sts_conf"（JSON）：
 * endpoint 为上传地址，bucket 为各业务类型（type_chat、type_avatar ...）对应的 bucket 名。
 * 文件以 HTTP PUT 写到 endpoint/bucket/objectKey，成功时返回该地址。
 * 同步的 upload/uploadFile/uploadImage/uploadVideo 在调用线程上传，失败返回 null；
 * 带回调的方法在后台线程上传，回调也在后台线程。
 */
public class AliOssHelper {
    /**
     * objectUrl reads this preference on every upload, so a newly stored configuration is used
     * from the next upload on.
     */
    public static final String KEY_STS_CONF = "sts_conf";
    /**
     * putObject copies this many bytes per read and write, and the progress callback fires once
     * per chunk; a 20480-byte file reports 8192, 16384 and 20480.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile AliOssHelper instance;
    /**
     * A cached pool runs each uploadFileWithProgress call on an idle or new thread, so concurrent
     * uploads proceed in parallel instead of queueing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 服务端返回的 STS 临时凭证
     */
    public static class StsInfo extends BaseBean {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }

    /**
     * 上传结果回调：url 为文件地址，filePath 为本地路径，objectKey 为 OSS 上的文件名。
     * 各调用方按自己的写法实现其中一组方法。
     */
    public interface OssCallback {
        /**
         * uploadFileWithProgress calls onUploadSuccess, which by default falls through to
         * onSuccess; overriding either name receives the result, and overriding onUploadSuccess
         * stops the forwarding to onSuccess.
         */
        default void onUploadSuccess(String url, String filePath, String objectKey) {
            onSuccess(url, filePath, objectKey);
        }

        default void onSuccess(String url, String filePath, String objectKey) {
        }

        /**
         * Failures are forwarded onUploadFailure, then onUploadFailed, then onFailure; an
         * implementor overrides any one of them, and the chain stops at the first overridden name.
         */
        default void onUploadFailure(String filePath, String error) {
            onUploadFailed(filePath, error);
        }

        default void onUploadFailed(String filePath, String error) {
            onFailure(filePath, error);
        }

        default void onFailure(String filePath, String error) {
        }
    }

    public interface UploadCallback extends OssCallback {
    }

    public interface UploadListener extends OssCallback {
    }

    public interface OssUploadListener extends OssCallback {
    }

    /**
     * 上传进度：已写出的字节数与文件总字节数
     */
    public interface ProgressCallback {
        /**
         * putObject creates one request object per upload and passes that same object to every
         * chunk's call, while currentSize grows until it equals totalSize.
         */
        void onProgress(x0 request, long currentSize, long totalSize);
    }

    public static AliOssHelper getInstance() {
        if (instance == null) {
            synchronized (AliOssHelper.class) {
                if (instance == null) {
                    instance = new AliOssHelper();
                }
            }
        }
        return instance;
    }

    /**
     * OSS 文件名：目录 + 文件内容的 md5 + 原扩展名，同一文件得到同一个名字
     */
    public String buildObjectKey(String dir, String path) {
        // The md5 names the file by content. When there is no path or no md5, the fallback below
        // is used instead.
        String md5 = path == null ? null : FileStorageUtils.getFileMd5(new File(path));
        if (md5 == null) {
            // The fallback mixes the path's hash with the current time in milliseconds, so unlike
            // an md5 name it can differ between calls for the same path.
            md5 = Integer.toHexString(String.valueOf(path).hashCode()) + Long.toHexString(System.currentTimeMillis());
        }
        String ext = "";
        if (path != null) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 leaves a name like ".nomedia" without an extension; "photo.jpg" yields
            // ".jpg" and "a.tar.gz" yields only ".gz".
            if (dot > 0) {
                ext = name.substring(dot);
            }
        }
        // Example: dir "chat", md5 "ab12" and "x.png" give "chat/ab12.png"; an empty or null dir
        // gives "ab12.png".
        if (dir == null || dir.isEmpty()) {
            return md5 + ext;
        }
        return dir + "/" + md5 + ext;
    }

    /**
     * This and each key method below only call buildObjectKey; the one-argument forms pass an
     * empty directory.
     */
    public String buildObjectName(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String buildObjectName(String path) {
        return buildObjectKey("", path);
    }

    public String createObjectKey(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String getObjectKey(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String createObjectName(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String getObjectName(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    public String getBlogObjectName(String path) {
        return buildObjectKey("", path);
    }

    public String getObjectPath(String path) {
        return buildObjectKey("", path);
    }

    public String createFileKey(String path) {
        return buildObjectKey("", path);
    }

    /**
     * 只生成文件名，不上传
     */
    public String upload(String dir, String path) {
        return buildObjectKey(dir, path);
    }

    /**
     * Runs the whole PUT on the calling thread and blocks until it completes, fails or times out.
     */
    public String upload(String type, String objectKey, String path) {
        return putObject(type, objectKey, path, null);
    }

    public String uploadFile(String type, String objectKey, String path) {
        return putObject(type, objectKey, path, null);
    }

    public String uploadImage(String type, String objectKey, String path) {
        return putObject(type, objectKey, path, null);
    }

    public String uploadVideo(String type, String objectKey, String path) {
        return putObject(type, objectKey, path, null);
    }

    public void upload(String type, String objectKey, String path, OssCallback callback) {
        uploadFileWithProgress(type, objectKey, path, callback, null);
    }

    public void uploadFile(String type, String objectKey, String path, OssCallback callback) {
        uploadFileWithProgress(type, objectKey, path, callback, null);
    }

    /**
     * Returns at once. With a null callback the result is dropped, and the failure message carries
     * only the objectKey, not the cause.
     */
    public void uploadFileWithProgress(final String type, final String objectKey, final String path,
                                       final OssCallback callback, final ProgressCallback progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Both the upload and the progress and result callbacks run on the pool thread.
                String url = putObject(type, objectKey, path, progress);
                if (callback == null) {
                    return;
                }
                if (url != null) {
                    callback.onUploadSuccess(url, path, objectKey);
                } else {
                    callback.onUploadFailure(path, "upload failed: " + objectKey);
                }
            }
        });
    }

    /**
     * 上传地址：endpoint/bucket/objectKey；没有配置 endpoint 时为 null
     */
    String objectUrl(String type, String objectKey) {
        // Any parse error in the stored JSON is caught and returns null, so a malformed
        // configuration behaves like a missing endpoint.
        try {
            String conf = PreferenceStore.getInstance().getString(KEY_STS_CONF);
            if (conf == null || conf.isEmpty()) {
                return null;
            }
            JSONObject json = new JSONObject(conf);
            String endpoint = json.optString("endpoint");
            if (endpoint.isEmpty()) {
                return null;
            }
            JSONObject buckets = json.optJSONObject("bucket");
            // When there is no bucket for this type, no bucket segment is added and the address
            // becomes endpoint/objectKey.
            String bucket = buckets == null ? "" : buckets.optString(type);
            StringBuilder url = new StringBuilder(endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint);
            if (!bucket.isEmpty()) {
                url.append('/').append(bucket);
            }
            url.append(objectKey.startsWith("/") ? "" : "/").append(objectKey);
            return url.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private String putObject(String type, String objectKey, String path, ProgressCallback progress) {
        if (objectKey == null || path == null) {
            return null;
        }
        File file = new File(path);
        String url = objectUrl(type, objectKey);
        // A missing file, a directory or no endpoint returns null before any network work.
        if (!file.isFile() || url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Waits at most 15 s to connect and 60 s for each read, including waiting for the
            // reply.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            long total = file.length();
            // Fixed-length streaming sends Content-Length up front and writes the body without
            // buffering it in memory; the body must then be exactly total bytes, or the write
            // fails and null is returned.
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            x0 request = new x0();
            // try-with-resources closes the file and the request body before getResponseCode,
            // which ends the upload and then waits for the reply.
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long sent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
            int code = connection.getResponseCode();
            // Any 2xx status counts as success and returns the address built by objectUrl; other
            // statuses and any exception give null.
            return code >= 200 && code < 300 ? url : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs in finally, so the connection is released on success and on failure alike.
                connection.disconnect();
            }
        }
    }
}
