package com.obdario.api.request;

import android.os.Build;

import com.rensavio.im.avchat.IMManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: 表单 POST / GET 发往后台，结果以 ApiResponse 交给调用方。
 */
public class HttpClient {

    /**
     * 一次请求的结果。success/isSuccess/ok/status: 请求得到了回应；code/statusCode: HTTP 状态码；
     * body/data/content/responseString: 回应正文；errno: 正文里的 errno（无则 -1）；message: 错误说明或正文。
     */
    public static class ApiResponse {
        public boolean success;
        public boolean isSuccess;
        public boolean ok;
        public boolean status;
        public int code;
        public int statusCode;
        public int errno = -1;
        public String body;
        public String data;
        public String content;
        public String responseString;
        public String message;
        /** success and body under the names the Kotlin tasks read. */
        public boolean RequestStatus;
        public String ServerCallBackInfo;

        /**
         * Every alias gets the same value, so a reader of any name sees one result. message falls
         * back to body.
         */
        void fill(boolean success, int code, String body, String message) {
            this.success = this.isSuccess = this.ok = this.status = success;
            this.code = this.statusCode = code;
            this.body = this.data = this.content = this.responseString = body;
            this.message = message != null ? message : body;
            this.RequestStatus = success;
            this.ServerCallBackInfo = body;
            // Only a body starting with "{" is parsed, and errno stays -1 otherwise. Any parsed
            // response carrying "im_type" also switches the IM type.
            if (body != null && body.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(body);
                    errno = json.optInt("errno", -1);
                    // the server's answers carry its IM type: the IM follows it (logs in to that type's channels)
                    if (json.has("im_type")) {
                        IMManager.getInstance().switchImType(json.optString("im_type"));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static class HttpResponse extends ApiResponse {
    }

    /**
     * 后台 JSON 正文: errno 及其别名 errorCode/resultCode/code（解析失败为 defaultCode 以外的 -1），
     * content 为原正文，message 为正文中的 content 字段。
     */
    public static class ParsedBody {
        public int errno;
        public int errorCode;
        public int resultCode;
        public int code;
        public String content;
        public String message;

        /**
         * errno is defaultCode when the key is missing and -1 only when the body is not JSON. A
         * null body also ends in the catch. message prefers "content", then "msg", then "". For
         * example, {"msg":"x"} with defaultCode 0 gives errno 0 and message "x".
         */
        public static ParsedBody parse(String body, int defaultCode) {
            ParsedBody parsed = new ParsedBody();
            parsed.content = body;
            int errno = -1;
            try {
                JSONObject json = new JSONObject(body);
                errno = json.optInt("errno", defaultCode);
                parsed.message = json.optString("content", json.optString("msg", ""));
            } catch (Exception e) {
                parsed.message = body;
            }
            parsed.errno = parsed.errorCode = parsed.resultCode = parsed.code = errno;
            return parsed;
        }
    }

    /** 表单参数 */
    public static class RequestParams2 extends LinkedHashMap<String, String> {
        /**
         * Stores the decimal string, so 5 becomes "5".
         */
        public void put(String key, int value) {
            put(key, String.valueOf(value));
        }
    }

    public static class Params extends RequestParams2 {
        public Params add(String key, String value) {
            put(key, value);
            return this;
        }
    }

    public static String getUserAgent() {
        // Format is obdario/<release> (Android <sdk>; <model>).
        return "obdario/" + Build.VERSION.RELEASE + " (Android " + Build.VERSION.SDK_INT + "; " + Build.MODEL + ")";
    }

    /** 后台回应为明文 JSON，原样返回 */
    public static String decodeResponse(String body, String url) {
        return body;
    }

    /**
     * Every request built here carries the same value in User-Agent and X-API-UA.
     */
    static Request.Builder request(String url) {
        return new Request.Builder().url(url)
                .header("User-Agent", getUserAgent())
                .header("X-API-UA", getUserAgent());
    }

    /**
     * A null map gives an empty form. Null keys are skipped, null values are sent as "", and
     * others go through String.valueOf.
     */
    static FormBody form(Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        return form.build();
    }

    /** 同步 POST 表单 */
    public static HttpResponse post(String url, Map<String, ?> params) {
        return execute(request(url).post(form(params)).build());
    }

    /** 同步上传文件：文件内容为 POST 正文（文件读不出时同网络异常） */
    public static HttpResponse upload(String url, File file) {
        // The file is read only when the request is sent. A read failure surfaces as an
        // IOException and is reported by execute.
        return execute(request(url).post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build());
    }

    /** 同步上传文件：multipart 表单，文件放在 name 部分 */
    public static HttpResponse upload(String url, String name, String filePath) {
        File file = new File(filePath);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        return execute(request(url).post(body).build());
    }

    /** 同步 GET */
    public static HttpResponse get(String url) {
        return execute(request(url).get().build());
    }

    /** 异步 POST 表单 */
    public static Call post(String url, Map<String, ?> params, Callback callback) {
        // Goes through the shared client, so the rewrite, credentials, retry and pinning all
        // apply.
        Call call = AvatarApi.getClient().newCall(request(url).post(form(params)).build());
        call.enqueue(callback);
        return call;
    }

    /**
     * Never throws for IO or runtime errors; these give success false, code 0, body null and
     * message "网络异常". NetworkOnMainThreadException is a RuntimeException, so a main-thread call
     * ends up here too.
     */
    static HttpResponse execute(Request request) {
        HttpResponse result = new HttpResponse();
        try (Response response = AvatarApi.getClient().newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // On 2xx, message is null and so fill uses the body. Otherwise it is the HTTP reason
            // phrase.
            result.fill(response.isSuccessful(), response.code(), body, response.isSuccessful() ? null : response.message());
        } catch (IOException | RuntimeException e) {
            result.fill(false, 0, null, "网络异常");
            logError(e);
        }
        return result;
    }

    /** 给 xUtils 等外部请求参数加上公共请求头 */
    public static void addCommonParams(Object params) {
        addHeaders(params);
    }

    public static void addCommonHeaders(Object params) {
        addHeaders(params);
    }

    /**
     * Works on any object with a public addHeader(String, String). Anything else, including null,
     * is silently left unchanged.
     */
    public static void addHeaders(Object params) {
        try {
            Method addHeader = params.getClass().getMethod("addHeader", String.class, String.class);
            addHeader.invoke(params, "User-Agent", getUserAgent());
            addHeader.invoke(params, "X-API-UA", getUserAgent());
        } catch (Exception ignored) {
        }
    }

    public static void logError(Throwable e) {
        android.util.Log.w("HttpClient", String.valueOf(e));
    }

    public static void onRequestError(Throwable e) {
        logError(e);
    }

    public static void handleError(Throwable e) {
        logError(e);
    }
}
