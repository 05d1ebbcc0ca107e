package com.obdario.api.request;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 持有 OkHttpClient（证书校验、重试、请求头、后台地址），并提供头像上传、下载等异步请求。
 */
public class AvatarApi {

    private static OkHttpClient client;
    private static Callback defaultCallback;

    public interface DownloadCallback {
        void onDownloadSuccess();

        void onProgress(int progress);

        void onDownloadFailed();
    }

    /**
     * Built lazily on first use. Synchronized so concurrent callers get one shared instance.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            rebuildClient();
        }
        return client;
    }

    /**
     * Null makes the next getClient() build a new client.
     */
    public static synchronized void setClient(OkHttpClient newClient) {
        client = newClient;
    }

    /**
     * Interceptors run in the order added. Each request is rewritten first, so whatever
     * RetryInterceptor(2) sends already goes to the rewritten URL. Certificate pinning is applied
     * to the builder last.
     */
    public static synchronized void rebuildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(toServer(chain.request()));
                    }
                })
                .addInterceptor(new RetryInterceptor(2));
        client = CertPinManager.getInstance().applyCertificatePinner(builder).build();
    }

    public static void setCallback(Callback callback) {
        defaultCallback = callback;
    }

    /** 登录信息变化后重建客户端 */
    public static void refresh() {
        setClient(null);
        rebuildClient();
    }

    /**
     * 发往 getDomain() 或其子域名（u.、live.、...）的请求改发到设置里的后台地址；
     * 设置里带端口（本机后台）时走 http。并带上当前登录的 userid/token。
     */
    static Request toServer(Request request) {
        HttpUrl url = request.url();
        Request.Builder builder = request.newBuilder();
        String domain = ApiRequests.getDomain();
        HttpUrl server = HttpUrl.parse("http://" + domain);
        boolean toOwnServer = false;
        if (server != null) {
            String host = url.host();
            // Matches the exact host or any subdomain. Path and query are kept, and so are scheme
            // and port unless the setting has a port.
            if (host.equals(server.host()) || host.endsWith("." + server.host())) {
                HttpUrl.Builder target = url.newBuilder().host(server.host());
                if (domain.contains(":")) {
                    target.scheme("http").port(server.port());
                }
                builder.url(target.build());
                toOwnServer = true;
            }
        }
        UserLoginInfo login = ApplicationBase.userLoginInfo;
        // Credentials go only to the own server and never replace an X-Userid the caller set. A
        // null token is sent as "".
        if (toOwnServer && login != null && login.getUserid() != null && request.header("X-Userid") == null) {
            builder.header("X-Userid", login.getUserid());
            builder.header("X-Token", login.getToken() == null ? "" : login.getToken());
        }
        return builder.build();
    }

    public static Call enqueue(String url, Callback callback) {
        Call call = getClient().newCall(HttpClient.request(url).get().build());
        // A null callback falls back to the one given to setCallback, which may itself be null.
        call.enqueue(callback != null ? callback : defaultCallback);
        return call;
    }

    /**
     * The same async form POST as postForm and postRegister.
     */
    public static Call enqueue(String url, Map<String, ?> params, Callback callback) {
        return HttpClient.post(url, params, callback);
    }

    public static Call postForm(String url, Map<String, ?> params, Callback callback) {
        return HttpClient.post(url, params, callback);
    }

    public static Call postRegister(String url, Map<String, ?> params, Callback callback) {
        return HttpClient.post(url, params, callback);
    }

    /** 头像图片已传到 OSS：把它在 OSS 上的文件名交给后台，回应 JSON 带图片地址（avatar、avatar_large） */
    public static Call postAvatar(String fileName, Callback callback) {
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("avatar", fileName);
        return HttpClient.post(ApiRequests.getServerUrl("upload_avatar"), params, callback);
    }

    public static Call postAvatarImage(String fileName, Callback callback) {
        return postAvatar(fileName, callback);
    }

    /** 修改头像 */
    public static Call requestAvatarUpdate(String avatar, Callback callback) {
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("avatar", avatar);
        return HttpClient.post(ApiRequests.getServerUrl("update_avatar"), params, callback);
    }

    public static void downloadFile(final String url, final String localPath, final String fileName,
                                    final DownloadCallback callback) {
        getClient().newCall(HttpClient.request(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks on its worker thread, not the main thread.
                callback.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response closes the body and writes no file.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onDownloadFailed();
                    return;
                }
                File dir = new File(localPath);
                dir.mkdirs();
                // Both streams are closed by try-with-resources. Any read or write error reports
                // failure.
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Progress is 0..100 only when the length is known; an unknown length (-1)
                        // reports none. For example, total 20000 and done 8192 gives 40.
                        if (total > 0) {
                            callback.onProgress((int) (done * 100 / total));
                        }
                    }
                    callback.onDownloadSuccess();
                } catch (Exception e) {
                    callback.onDownloadFailed();
                }
            }
        });
    }
}
