/*
 * OkHttp interceptor that resends failed requests for selected paths. It sends the request once.
 * If the status is outside 200–299 and the URL path contains "abc.php" or "nearlist.php", it
 * reports a hint through BuglyHelper and proceeds again. Other paths, and successful responses,
 * are returned unchanged.
 */
package com.obdario.api.request;

import java.io.IOException;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public static final String TAG = "RetryIntercepter";
    /**
     * Extra attempts after the first call; 2 allows up to 3 calls, and 0 or less means none.
     */
    private int maxRetries;
    private boolean logEnabled = GlobalConfig.debugEnabled;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private boolean isRetryPath(String path) {
        // Plain substring test on the path, so "/v1/nearlist.php" also matches.
        if (path.contains("abc.php")
                || path.contains("nearlist.php")) {
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An IOException here propagates; only HTTP status failures lead to a retry.
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            HttpUrl httpUrl = request.url();
            String path = httpUrl.url().getPath();
            // The path is checked for emptiness before the substring match.
            if (StringUtils2.isNotEmpty(path) && isRetryPath(path)) {
                BuglyHelper.reportHint("A接口", "接口请求失败:" + httpUrl.url().toString());
                // retryCount is counted per request, so maxRetries caps the retries of each request.
                int retryCount = 0;
                while (!response.isSuccessful() && retryCount < maxRetries) {
                    ++retryCount;
                    Logger2.log(TAG, "继续重试发起请第" + retryCount + "次请求");
                    // The loop stops as soon as a retry succeeds; the last response is the one
                    // returned.
                    response.close();
                    // The same Request is resent each time; an IOException here escapes after the
                    // previous response was already closed.
                    response = chain.proceed(request);
                }
            }
        }
        return response;
    }

    private void logTitle(String tag, String string) {
        // logEnabled copies GlobalConfig.debugEnabled at construction, so later changes to that
        // flag have no effect here.
        if (!logEnabled) {
            return;
        }
        Logger2.log(TAG, "title:\n" + string);
    }

}
