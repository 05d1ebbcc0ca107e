/*
 * Copies an app's compliance details from the ad SDK's app info into the native ad's compliance
 * info, and loads the app's permission list from a URL on demand. The constructor reads each field
 * in its own try, so one failing getter leaves only that field unset. The package name and app
 * permissions URL are set to empty, and the SDK's permission URL is kept in its own field.
 * getAppPermissions fetches that URL on a new thread, parses the body with parsePermissions and
 * hands the list, or null on failure, to the callback on the main looper.
 */
package com.zj.zjsdkplug.internal.adutil;

import com.zj.zjsdkplug.internal.compliance.PermissionsCallback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ComplianceInfoAdapter extends ZJNativeAd.ComplianceInfo {

    /**
     * Source for getAppPermissions; null or empty means no request is made.
     */
    public String permissionsUrl;

    public ComplianceInfoAdapter(NativeUnifiedADAppMiitInfo gdt) {
        try {
            this.appName = gdt.getAppName();
        } catch (Throwable e) {
        }
        try {
            this.appVersion = gdt.getVersionName();
        } catch (Throwable e) {
        }
        this.appPackageName = "";
        try {
            this.appDeveloperName = gdt.getAuthorName();
        } catch (Throwable e) {
        }
        try {
            this.appPrivacyUrl = gdt.getPrivacyAgreement();
        } catch (Throwable e) {
        }
        try {
            this.appFunctionDescUrl = gdt.getDescriptionUrl();
        } catch (Throwable e) {
        }
        try {
            this.packageSizeBytes = gdt.getPackageSizeBytes();
        } catch (Throwable e) {
        }
        try {
            this.icpNumber = gdt.getIcpNumber();
        } catch (Throwable e) {
        }
        try {
            this.permissionsUrl = gdt.getPermissionsUrl();
        } catch (Throwable e) {
        }
        this.appPermissionsUrl = "";
    }

    @Override
    public void getAppPermissions(final PermissionsCallback callback) {
        // With no URL, the callback runs at once on the caller's thread, while the other paths
        // post it to the main thread.
        if (TextUtils.isEmpty(this.permissionsUrl)) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }

        // 开启线程请求网络，获取权限列表。
        // 请求成功后通过主线程回调通知调用方
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is read when the worker runs, not when getAppPermissions was
                    // called.
                    URL url = new URL(getPermissionsUrl(ComplianceInfoAdapter.this));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    urlConnection.setRequestMethod("GET");

                    // A connect or read that stalls for 5 seconds throws and ends in the null
                    // callback below.
                    urlConnection.setReadTimeout(5000);  //设置超时时间
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    StringBuilder allContent = new StringBuilder();
                    String temp;
                    while ((temp = bufferedReader.readLine()) != null) {
                        // Lines are joined without separators, which is harmless for a JSON body.
                        allContent.append(temp);
                    }
                    bufferedReader.close();
                    isr.close();
                    final List<Permission> permissions = parsePermissions(allContent.toString());
                    // 回到主线程执行回调
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(permissions);
                            }
                        }
                    });
                    // Returning here skips the failure post, so each fetch invokes the callback
                    // once.
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Reached only after an exception above, for example when getInputStream throws on
                // an HTTP error status. A malformed body does not lead here, because
                // parsePermissions returns a list instead of throwing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Static accessor that the worker thread in getAppPermissions uses to read the URL.
     */
    public static String getPermissionsUrl(ComplianceInfoAdapter adapter) {
        return adapter.permissionsUrl;
    }

    public static List parsePermissionList(String allContent) {
        return parsePermissions(allContent);
    }

    /**
     * Expects a JSON object whose keys are permission names and whose values are objects with
     * optional desc, title and level; absent fields become an empty string or 0. A parse error
     * stops the loop and returns the items gathered so far, so the result is never null. Example:
     * {"CAMERA":{"title":"Camera","level":2}} yields one Permission with key CAMERA, desc "",
     * title Camera and level 2.
     */
    public static List<Permission> parsePermissions(String allContent) {
        List<Permission> items = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(allContent);
            Iterator<String> iter = obj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject item = obj.getJSONObject(key);
                items.add(new Permission(
                        key,
                        item.optString("desc", ""),
                        item.optString("title", ""),
                        item.optInt("level", 0)
                ));
            }
        } catch (Throwable e) {
        }
        return items;
    }
}
