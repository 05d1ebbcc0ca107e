package com.zj.zjsdkplug.internal.config.manager;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.request2.SdkConfigRequest;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;

/**
 * 接入配置: 从服务端同步广告位配置, 并记录推送令牌是否已上报
 */
public class AdConfigManager {

    private static final String TAG = "AdConfigManager";
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile LinkedList<String> configs = new LinkedList<>();
    private volatile boolean syncing;
    private volatile boolean pushed;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 拉取配置, 同一时间只发一次请求
     */
    public void syncConfig() {
        if (syncing) {
            return;
        }
        syncing = true;
        HttpClient.getInstance().executeIfAvailable(new SdkConfigRequest(new HttpClient.ResponseCallback<LinkedList<String>>() {
            @Override
            public void onSuccess(LinkedList<String> obj) {
                if (obj != null) {
                    configs = obj;
                }
                syncing = false;
            }

            @Override
            public void onFailure(int code, String msg, @Nullable Throwable throwable) {
                Logger2.warn(TAG, "sync config failed: " + code + " | " + msg);
                syncing = false;
            }
        }));
    }

    public LinkedList<String> getConfigs() {
        return configs;
    }

    public boolean shouldPush() {
        return !pushed;
    }

    public void onPushSuccess() {
        pushed = true;
    }

    /** 单例的另一种取法 ({@code AdConfigManager.Companion.getInstance()}) */
    public static final class Companion {
        public static AdConfigManager getInstance() {
            return AdConfigManager.getInstance();
        }
    }
}
