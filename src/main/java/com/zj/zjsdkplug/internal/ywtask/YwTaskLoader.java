/*
 * Opens a task page or fetches a task list for one user and passes the result to a listener. The
 * constructor joins userKey and other with a colon into a single user id. load first pushes that
 * id and the device id into the bridge, then branches on mode. In list mode only the bridge page
 * opens, and this class makes no listener call. In any other mode it sends a signed HTTP request;
 * parse keeps the data field of the reply, and onSuccess turns it into ZjYwTaskBean objects with
 * Gson. The listener receives either the list or an error.
 */
package com.zj.zjsdkplug.internal.ywtask;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.yw.ZjYwTaskBean;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.deviceinfo.DeviceInfo;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.platforminit.PlatformInitManager;
import com.zj.zjsdkplug.internal.request2.JsonRequest;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.yw.YwSdkBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YwTaskLoader {

    public static final int TYPE_LIST = 0;
    public static final int TYPE_OTHER = 1;

    public final Activity activity;
    public final int mode;
    public final String userKey;
    public final ZjYwTaskListener listener;
    public final int page;

    /**
     * other is appended as given, e.g. ("u1", "x") gives "u1:x", and a null other gives "u1:null".
     */
    public YwTaskLoader(Activity activity, int mode, String userKey, String other, int page,
                        ZjYwTaskListener listener) {
        this.activity = activity;
        this.mode = mode;
        this.userKey = userKey + ":" + other;
        this.page = page;
        this.listener = listener;
    }

    public void load() {
        // Runs before either branch, so the bridge holds the user and device before the page opens
        // or the request is sent.
        initSdkState();
        if (mode == TYPE_LIST) {
            YwSdkBridge.open(this.activity);
        } else {
            PlatformInitManager.PlatformConfig ywConfig =
                    AdConfigManager.getInstance().getConfig().getPlatformConfig(13);
            // The signature is a digest of appKey, the combined user id and appId joined in that
            // order, so changing the order or the user id format changes sign.
            String sign = StringUtils2.digest(ywConfig.appKey + this.userKey + ywConfig.appId);
            String url = Base64Util.decode(
                    "aHR0cHM6Ly95dXdhbmFwaS54aW5saWFuZ3hpYW5nLmNvbS92Mi9jcGEtYWR2ZXJ0LWxpc3QvaW5kZXg=");
            Map<String, Object> params = new HashMap<>();
            params.put("deviceIdentity", DeviceInfo.Holder.get().getDeviceId());
            params.put("appId", ywConfig.appId);
            params.put("mediaUserId", this.userKey);
            params.put("sign", sign);
            // page is sent as the caller passed it; getAllData is always the string "1".
            params.put("page", this.page);
            params.put("getAllData", "1");

            HttpClient.Holder.get().execute(new JsonRequest<String>("yw-cpa-list",
                    1,
                    url,
                    params,
                    1,
                    new HttpClient.ResponseCallback<String>() {
                        @Override
                        public void onFailure(final int code, final String msg, final Throwable error) {
                            // Transport failures reach the listener with their own code and
                            // message.
                            if (listener != null) {
                                listener.onZjAdError(new ZjAdError(code, msg));
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            // failure stays true unless both parsing and the load callback finish.
                            // An empty response, bad JSON, or a throw inside onZjAdLoad all lead
                            // to error 992016. In the last case the listener gets an error after
                            // its load callback.
                            ArrayList<ZjYwTaskBean> list = null;
                            boolean failure = true;
                            if (StringUtils2.isNotEmpty(response)) {
                                try {
                                    list = new Gson().fromJson(response, new TypeToken<ArrayList<ZjYwTaskBean>>() {
                                    }.getType());
                                    if (listener != null) {
                                        listener.onZjAdLoad(list);
                                    }
                                    failure = false;
                                } catch (Throwable ignore) {
                                }
                            }
                            if (failure && listener != null) {
                                listener.onZjAdError(new ZjAdError(992016, "返回数据解析失败"));
                            }
                        }
                    }, false) {
                @Override
                public String parse(String body) {
                    // Only the data field is kept, as a string. A missing field gives an empty
                    // string, and a body that is not a JSON object gives null.
                    try {
                        JSONObject jo = new JSONObject(body);
                        return jo.optString("data");
                    } catch (Throwable ignore) {
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Bridge or device errors are swallowed, so a failed setup never stops load from continuing.
     */
    public final void initSdkState() {
        try {
            YwSdkBridge.setUserId(userKey);
            String ad = DeviceInfo.Holder.get().getDeviceId();
            YwSdkBridge.setDeviceId(ad);
        } catch (Throwable ignore) {
        }
    }
}
