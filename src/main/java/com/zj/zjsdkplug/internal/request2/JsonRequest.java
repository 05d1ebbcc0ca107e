/*
 * Base for the SDK's HTTP calls, each run as a Runnable. The constructor fixes tag, method, URL,
 * parameter map, attempt count, callback and whether to ignore the body. run calls executeGet or
 * executePost up to retryCount times. On a 2xx answer parse turns the body into T, and onSuccess
 * posts it to the callback on the main thread. When every attempt fails, onError offers the error
 * to the interceptors in order, and one returning true swallows it. Otherwise the failure is
 * posted to the callback. clear drops the callback and interceptors once a result has gone out.
 */
package com.zj.zjsdkplug.internal.request2;

import com.obdario.common.util.StringUtils2;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback;
import com.zj.zjsdkplug.internal.host.ErrorListener;
import com.zj.zjsdkplug.internal.host.HostException;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class JsonRequest<T> implements Runnable {

    public final String url;
    public final Map<String, Object> params;
    public final int retryCount;
    public final String tag;
    public final int method;
    public final boolean ignoreResponse;

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;


    /**
     * Error listeners asked in order by onError; clear sets this to null.
     */
    public ArrayList<ErrorListener> interceptors = new ArrayList<>();


    public ResponseCallback<T> callback;

    /**
     * @param tag            本次任务命名，调试用
     * @param method         POST/GET
     * @param url            请求地址
     * @param params         附加参数
     * @param retryCount     重试次数
     * @param callback       接收数据回调
     * @param ignoreResponse 是否忽略返回结果
     */
    public JsonRequest(String tag, int method, String url, Map<String, ?> params, int retryCount, ResponseCallback<T> callback, boolean ignoreResponse) {
        this.tag = tag;
        this.method = method;
        this.url = SdkCore.getInstance().currentProtocolIsHttps() ? url.replace("http://", "https://") : url;
        // The map is stored as passed, not copied, so entries a subclass puts into params land in
        // the caller's map.
        this.params = (Map<String, Object>) params;
        this.retryCount = retryCount;
        this.callback = callback;
        this.ignoreResponse = ignoreResponse;
    }

    @Override
    public void run() {
        Throwable t = null;
        // retryCount is the total number of attempts: 1 means a single try, and 0 skips the
        // network and goes straight to onError with a null cause. Any exception retries, including
        // HostException from a non-2xx status and errors thrown by parse.
        for (int i = 0; i < retryCount; i++) {
            try {
                if (method == METHOD_GET) {
                    executeGet();
                } else if (method == METHOD_POST) {
                    executePost();
                }
                return;
            } catch (Throwable e) {
                t = e;
            }
        }
        // Only the last exception is passed on, under code 990003 with a "network error" message.
        onError(990003, "网络错误", t);
    }

    /**
     * Parameters go into the query string only when the map is non-empty; connect and read
     * timeouts are 2.5 seconds.
     */
    public final void executeGet() throws Throwable {

        HttpURLConnection connection = null;
        StringBuilder resultBuilder = new StringBuilder();

        String query = null;
        if (params != null && !params.isEmpty()) {
            query = StringUtils2.buildQuery(tag, params);
        }

        URL urlObj = new URL(url + (StringUtils2.isNotEmpty(query) ? "?" + query : ""));
        connection = (HttpURLConnection) urlObj.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(2500);
        connection.setReadTimeout(2500);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        int responseCode = connection.getResponseCode();
        if (responseCode >= 200 && responseCode <= 299) {
            // With a callback set, onSuccess(null) is turned into error -1 "empty" by onSuccess.
            if (ignoreResponse) {
                onSuccess(null);
                return;
            }
            InputStream inputStream;
            inputStream = connection.getInputStream();
            byte[] bytes = new byte[4096];
            int count;
            while ((count = inputStream.read(bytes)) != -1) {
                // Each chunk of up to 4096 bytes is decoded with the platform default charset.
                String text = new String(bytes, 0, count);
                resultBuilder.append(text);
            }
            onSuccess(parse(resultBuilder.toString()));
        } else {
            Logger2.logWarning(tag, "HTTP GET request failed with code : " + responseCode);
            // Throwing here hands control back to run, which retries or reports.
            throw new HostException(responseCode, connection.getResponseMessage());
        }
    }


    /**
     * The first interceptor that returns true ends the chain and clears the request. When none
     * does and there is no callback, the error goes nowhere. The callback runs on the main looper
     * and clear follows it there.
     */
    public void onError(final int code, final String message, final Throwable cause) {

        for (ErrorListener l : interceptors) {
            boolean dismiss = l.onError(code, message, cause);
            if (dismiss) {
                clear();
                return;
            }
        }

        // do apply
        if (callback != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, message, cause);
                    clear();
                }
            });
        }
    }

    /** the failure under the name the client calls it by when the request can't be sent */
    public void onFailure(int code, String message, Throwable cause) {
        onError(code, message, cause);
    }

    /** the news requests call onError under these names */
    public void executeFailure(int code, String message, Throwable cause) {
        onError(code, message, cause);
    }

    /**
     * Another alias that forwards to onError unchanged.
     */
    public void notifyError(int code, String message, Throwable cause) {
        onError(code, message, cause);
    }

    public void addInterceptor(ErrorListener errorListener) {
        interceptors.add(errorListener);
    }

    /**
     * The default forwards to parseJSONObject, which returns null, so a subclass must override one
     * of the two or every success becomes error -1.
     */
    public T parse(String response) {
        return parseJSONObject(response);
    }

    /** the answer's parsing under the name some requests give it */
    public T parseJSONObject(String response) {
        return null;
    }

    /**
     * A null result becomes error -1 "empty". With no callback, nothing happens at all and the
     * interceptors are not called either.
     */
    public void onSuccess(final T tResp) {
        if (callback != null) {
            if (tResp != null) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(tResp);
                        clear();
                    }
                });
            } else {
                onError(-1, "empty", null);
            }
        }
    }

    public final void executePost() throws Throwable {

        HttpURLConnection connection;
        StringBuilder resultBuilder = new StringBuilder();

        if (params == null || params.isEmpty()) {
            // nothing is sent without parameters
            return;
        }
        // 拼接一组key-value
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (TextUtils.isEmpty(key)) continue;

            // Null or empty values are sent as empty strings. Strings are URL-encoded as UTF-8
            // with "+" turned into "%20", so "a b" is sent as "a%20b". Other types, such as
            // integers, are appended through toString without encoding.
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                value = "";
            } else if (value instanceof String) {
                value = URLEncoder.encode((String) value, "utf-8");
                value = String.valueOf(value).replaceAll("\\+", "%20");
            }
            resultBuilder.append(key).append("=").append(value).append("&");
        }
        if (resultBuilder.length() > 0) {
            // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2".
            resultBuilder.deleteCharAt(resultBuilder.lastIndexOf("&"));
        }

        String data = resultBuilder.toString();
        // The builder is emptied so the same instance can collect the response body.
        resultBuilder.delete(0, resultBuilder.length());


        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // POST uses 5-second timeouts, double those of GET.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        byte[] entity = data.getBytes();
        connection.setRequestProperty("Content-Length", String.valueOf(entity.length));
        connection.getOutputStream().write(entity);
        int responseCode = connection.getResponseCode();

        if (responseCode >= 200 && responseCode <= 299) {
            // Unlike GET, an ignored response returns without calling onSuccess, so the callback
            // hears nothing on success.
            if (ignoreResponse) return;
            InputStream inputStream;
            inputStream = connection.getInputStream();
            byte[] bytes = new byte[4096];
            int count;
            while ((count = inputStream.read(bytes)) != -1) {
                String text = new String(bytes, 0, count);
                resultBuilder.append(text);
            }
            onSuccess(parse(resultBuilder.toString()));
        } else {
            Logger2.logError(tag, "HTTP POST request failed with code : " + responseCode);
            throw new HostException(responseCode, connection.getResponseMessage());
        }

    }


    /**
     * Releases the callback and the listeners after a result has been delivered.
     */
    public final void clear() {
        callback = null;
        if (interceptors != null)
            interceptors.clear();
        interceptors = null;
    }
}
