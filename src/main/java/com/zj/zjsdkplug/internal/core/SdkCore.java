/*
 * Holds the process-wide SDK state and drives initialization. init copies config values into
 * fields, runs setup (logger, controller holder, version collection, privacy settings, JS bridge
 * callback), then asks ConfigRepository to sync ad config. initConfig only copies the fields and
 * leaves setup and the sync to a later start call. Outcomes are reported through onInitSuccess or
 * notifyStartFailed, which prefer a pending start listener over the init listener. initDone, set
 * only on success, stops both init paths from running again.
 */
package com.zj.zjsdkplug.internal.core;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.actions.ActionDispatcher;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.config.PrivacyOptions;
import com.zj.zjsdkplug.internal.config.SdkConfig2;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.settings.PrivacySettings;
import com.zj.zjsdkplug.internal.request2.ThreadHelper;
import com.zj.zjsdkplug.internal.util.Logger2;

public class SdkCore {
    public static final int VERSION = 2041800;

    public static final String TAG = "ZJSdk";

    /**
     * Set by both init paths. Privacy registration and the logger read it during setup, so it must
     * be assigned before setup runs.
     */
    public Context appContext;
    public String appKey;

    /**
     * Taken from the config's userId; getChannel turns null into an empty string.
     */
    public String channel;
    /**
     * Copied from config.debug by both init paths and passed to Logger2.init. It is true until an
     * init runs.
     */
    public boolean personalizedAds = true;

    /**
     * Copied from config.icon.
     */
    public int mode;

    public boolean started = false;

    /**
     * Set by start and cast to ZjSdk.OnStartListener by the result callbacks, which clear it in a
     * finally block after each attempt.
     */
    public Object startListener;

    public ZjSdk.ZjSdkInitListener initListener;
    /**
     * Volatile, so the flag written by onInitSuccess is seen by the guard checks at the top of
     * init and initConfig.
     */
    public volatile boolean initDone = false;

    /**
     * Assigned only by initConfig and nulled by notifyStartFailed. start reads it, so start needs
     * a prior successful initConfig.
     */
    public SdkConfig2 config;

    /**
     * Eager singleton: getInstance, get, Companion and Holder all return this same object.
     */
    public static class InstanceHolder {
        public static final SdkCore instance = new SdkCore();

        public static SdkCore getInstance() {
            return instance;
        }
    }

    public static SdkCore getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SdkCore get() {
        return getInstance();
    }

    public SdkCore() {}

    /**
     * Reads appContext, so one of the init paths must have set it first.
     */
    public final void registerWith(PrivacyOptions config2) {
        PrivacySettings.SingletonHolder.getInstance().init(appContext, config2);
    }

    /**
     * Falls back to the passed context when it has no application context. A null context would
     * throw here, which both init paths rule out first.
     */
    public final Context toApplicationContext(Context context) {
        Context ctx = context.getApplicationContext();
        if (ctx == null) {
            ctx = context;
        }
        return ctx;
    }

    public void notifyStartFailed(int code, String msg) {
        if (startListener != null) {
            try {
                // A listener of another type fails this cast. The error is logged, and the field
                // is still cleared in finally.
                ZjSdk.OnStartListener listener = (ZjSdk.OnStartListener) startListener;
                listener.onStartFailed(code, msg);
            } catch (Throwable e) {
                Logger2.logThrowable(e);
            } finally {
                startListener = null;
            }
        } else if (initListener != null) {
            try {
                initListener.initFail(code, msg);
                initListener = null;
            } catch (Throwable e) {
                try {
                    // 兼容无参数的 initFail
                    java.lang.reflect.Method method = initListener.getClass().getMethod("initFail");
                    method.invoke(initListener);
                } catch (Throwable ignore) {
                    Logger2.logThrowable(ignore);
                }
            }
        }
        // Runs on every failure. A later start then calls setup with a null config, which throws
        // on config.privacy and reports 990001 again.
        config = null;
    }

    synchronized public void initConfig(Context context, SdkConfig2 config2) {
        // Has no effect once onInitSuccess has run. This method never sets initDone itself, so
        // repeated calls before success overwrite the stored fields.
        if (initDone) {
            return;
        }
        try {
            // A null context or an empty app id makes the call a silent no-op, with nothing
            // logged. A null config2 throws here instead and is only logged by the catch.
            if (context == null || !StringUtils2.isNotEmpty(config2.appId)) {
                return;
            }
            Logger2.log(TAG, "init [" + config2.appId + "]");
            appContext = toApplicationContext(context);
            appKey = config2.appId;
            channel = config2.userId;
            personalizedAds = config2.debug;
            mode = config2.icon;
            started = false;

            config = config2;
        } catch (Throwable e) {
            Logger2.log(TAG, "initWithoutStart error", e);
        }
    }

    synchronized public void init(Context context,
                                  final SdkConfig2 config2,
                                  final ZjSdk.ZjSdkInitListener listener) {
        if (initDone) {
            return;
        }
        try {
            // On this early return the listener is not told anything either; it is stored in
            // initListener only after these checks pass.
            if (context == null || !StringUtils2.isNotEmpty(config2.appId)) {
                return;
            }
            Logger2.log(TAG, "init [" + config2.appId + "]");
            appContext = toApplicationContext(context);
            appKey = config2.appId;
            channel = config2.userId;
            personalizedAds = config2.debug;
            mode = config2.icon;
            started = false;
            initListener = listener;

            // The ad-config sync is started only after setup has finished logging, privacy and JS
            // bridge setup.
            setup(config2);
            initAdConfig();
        } catch (Throwable e) {
            Logger2.log(TAG, "init error", e);
            // notifyStartFailed reads the fields, not this parameter. The listener is reached only
            // if the failure came after it was stored in initListener, unless a start listener is
            // pending, in which case that one is notified instead.
            if (listener != null) {
                notifyStartFailed(990001, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Privacy registration dereferences config.privacy, so a null config throws at that step,
     * after the logger, controller holder and version collection have already run.
     */
    public final void setup(SdkConfig2 config) {
        initLogger();
        initMonitor();

        initStatistics();

        // 初始化隐私
        registerWith(config.privacy);

        initDeviceId();
    }

    /**
     * Does not check initDone, so every call reruns setup and the ad-config sync with the stored
     * config. It also replaces any start listener still pending.
     */
    synchronized public void start(Object listener) {
        startListener = listener;
        try {
            setup(config);
            initAdConfig();
        } catch (Throwable e) {
            // Failure is reported as code 990001 with the stack trace as the message, the same as
            // in init.
            if (startListener != null) {
                notifyStartFailed(990001, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 同步接入相关参数
     */
    public final void initAdConfig() {
        ConfigRepository.AdConfigManager.getInstance().syncConfig();
    }

    /**
     * 为 JS 桥设置动作回调
     */
    public final void initDeviceId() {
        JsBridge.callback = ActionDispatcher.SingletonHolder.getInstance();
    }

    public final void initStatistics() {
        // 统计版本信息
        SdkVersionChecker.InstanceHolder.getInstance().collectVersions();
    }

    /**
     * Only acts when the config manager reports that a push is due. Success is recorded through
     * onPushSuccess, while a failure is only logged.
     */
    public final void uploadPushToken() {
        if (ConfigRepository.AdConfigManager.getInstance().shouldPush()) {
            HttpClient httpClient = HttpClient.getInstance();
            final HttpClient.ResponseCallback<Boolean> callback = new HttpClient.ResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ConfigRepository.AdConfigManager.getInstance().onPushSuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, @Nullable Throwable error) {
                    Logger2.warn(TAG, "push failed: " + errorCode + " | " + errorMsg);
                }
            };
            httpClient.execute(new ThreadHelper(callback));
        }
    }

    public final void initLogger() {
        // The second argument is personalizedAds, which holds the config's debug value.
        Logger2.init(appContext, personalizedAds);
    }

    public final void initMonitor() {
        // Only forces the holder's instance into existence; the return value is discarded.
        CustomControllerHolder.getInstance();
    }

    public int getMode() {
        return mode;
    }

    public Context getContext() {
        return appContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return StringUtils2.nullToEmpty(channel);
    }

    public boolean isPersonalized() {
        return personalizedAds;
    }

    /** the requests go out on https (the server's setting); off, URLs are used as given */
    public boolean useHttps;

    public boolean currentProtocolIsHttps() {
        return useHttps;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * settingType 1 turns personalized recommendation off; 0, 2 or any other value turns it on.
     */
    public void setPersonalized(int settingType) {
        PrivacySettings.SingletonHolder.getInstance()
                .setPersonalizedRecommend(
                        settingType != 1);
    }

    public void setStateFlag(int stateType) {
        PrivacySettings.SingletonHolder.getInstance()
                .setProgrammaticRecommend(stateType != 1);
    }

    /**
     * initDone is set before any listener runs, so it stays set even if a callback throws.
     */
    public void onInitSuccess() {
        initDone = true;

        if (startListener != null) {
            try {
                // 隐藏接口调用
                java.lang.reflect.Method method = ZjSdk.class.getDeclaredMethod("ready");
                method.setAccessible(true);
                // Invoked with a null receiver, which works only for a static method. If this
                // throws, onStartSuccess is skipped because both share one try block, and the
                // error is only logged.
                method.invoke(null);

                // then dispatch
                ZjSdk.OnStartListener listener = (ZjSdk.OnStartListener) startListener;
                listener.onStartSuccess();
            } catch (Throwable e) {
                Logger2.logThrowable(e);
            } finally {
                startListener = null;
            }
        } else if (initListener != null) {
            // Unlike the start path, an exception here is not caught. It propagates after initDone
            // is set and before the push token upload.
            initListener.initSuccess();
            initListener = null;
        }

        // Reached after either listener path and also when no listener is set, unless initSuccess
        // threw.
        uploadPushToken();
    }

    /** 单例的另一种取法 ({@code SdkCore.Companion.getInstance()}) */
    public static final class Companion {
        public static SdkCore getInstance() {
            return SdkCore.getInstance();
        }
    }

    /** 单例的另一种取法 ({@code SdkCore.Holder.getInstance()}) */
    public static final class Holder {
        public static SdkCore getInstance() {
            return SdkCore.getInstance();
        }

        public static SdkCore get() {
            return SdkCore.getInstance();
        }
    }
}
