/*
 * Sets up the common module for the whole app through ARouter at the path
 * /common/CommonModuleImple. initModule must receive the Application and then fills the shared SDK
 * state in a fixed order: it stores the app context in GlobalConfig, then initializes the user
 * session, image loader, router, toast helper, toast styling, emoji support and logging. Toast
 * styling comes from a JSON string saved in PreferenceStore. That string is parsed into a
 * ToastConfigServer bean and copied into an SdkStatus, and defaults are used when nothing parses.
 * The file logger is installed only when the stored log level is non-empty and not "0".
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.StrictMode;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.status.SdkStatus;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ToastConfigServer;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.FileLogger;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.utils.L;

/**
 * 用途: 通用Module进行统一管理，方便其他Module使用<br>
 */
@Route(path = "/common/CommonModuleImple")
public class CommonModuleServiceImpl implements ICommonModuleService {

    /**
     * The IProvider init hook is empty, so nothing is set up until a caller runs initModule
     * explicitly.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Context context) {
        // ARouter.init below casts the context to Application, so any other Context, such as an
        // Activity, is rejected here with a clear message.
        if (!(context instanceof Application)) {
            throw new RuntimeException("CommonModuleImpl 初始化必须在Application");
        }

        // debugEnabled is forced to false here, so the ARouter openLog/openDebug branch below is
        // not taken.
        GlobalConfig.debugEnabled = false;
        // Stored before any other initializer runs, so later readers of GlobalConfig.appContext,
        // such as the error toasts in the base activity, get the Application.
        GlobalConfig.appContext = context;
        /**
         * 开始初始化
         * 初始化当前登录信息
         */
        UserSession.getInstance().init(context);

        /**
         * 添加默认图片
         */
        ImageLoadHelper.getInstance().init(context, 1);
        // A static field, so every ImageLoadHelper load that uses the default placeholder shares
        // this drawable.
        ImageLoadHelper.defaultPlaceholder = R.drawable.common_def_image_default;

        if (GlobalConfig.debugEnabled) {
            //打印日志
            ARouter.openLog();
            //开启调试模式(如果在InstantRun模式下运行,必须开启调试模式!线上版本需要关闭,否则有风险)
            ARouter.openDebug();
        }
        // 尽可能早，推荐在Application中初始化
        ARouter.init((Application) context);

        // 初始化Toast
        ToastUtil.init(context);

        //初始化Toast配置
        initToastConfig(context);

        // 初始化表情
        EmojiManager.init();

        // 关闭 UniversalImageLoader 的日志
        L.writeLogs(false);
        L.writeDebugLogs(false);

        //根据本地保存的日志级别，设置是否开启日志输出
        String logStatus = PreferenceStore.getInstance().getStringValue("common_key_log_level", "0");
        // The level is stored as a string. The default "0" and an empty value leave the current
        // logger in place, and any other value such as "1" switches Logger2 to FileLogger.
        if (StringUtils2.isNotEmpty(logStatus) && !"0".equals(logStatus)) {
            Logger2.setLogger(new FileLogger());
        }
    }

    /**
     * 从SP中读取Toast配置，并应用到ToastUtil.setConfig(SdkStatus);
     */
    private void initToastConfig(Context context) {
        // Any exception while reading or parsing the stored JSON is swallowed, and in that case
        // ToastUtil.setConfig is never reached.
        try {
            SdkStatus status = null;
            String json = PreferenceStore.getInstance().getStringValue("common_KEY_TOAST_CONFIG", "");
            // An empty stored string skips parsing and falls through to the defaults below.
            if (StringUtils2.isNotEmpty(json)) {
                ToastConfigServer bean = new GsonParser().fromJson(json, ToastConfigServer.class);
                if (bean != null) {
                    status = new SdkStatus();
                    // Each flag is true only for the exact string "1", so "0", "true" or null give
                    // false. center maps to visible, top to enabled and other to locked.
                    status.visible = "1".equals(bean.getCenter());
                    status.enabled = "1".equals(bean.getTop());
                    status.locked = "1".equals(bean.getOther());

                    if (StringUtils2.isNotEmpty(bean.getText_color())) {
                        try {
                            // Color.parseColor accepts forms such as "#RRGGBB". An unparseable
                            // value is ignored and index keeps whatever SdkStatus starts with.
                            status.index = Color.parseColor(bean.getText_color());
                        } catch (Exception ignored) {
                        }
                    }

                    if (StringUtils2.isNotEmpty(bean.getBackground_color())) {
                        try {
                            status.count = Color.parseColor(bean.getBackground_color());
                        } catch (Exception ignored) {
                        }
                        // total is set to 10 dp, converted by DensityUtils.dp2px, whenever a
                        // background color string is present, even when parsing that color failed.
                        status.total = DensityUtils.dp2px(context, 10);
                    }
                }
            }
            // 如果没有配置，使用默认值
            if (status == null) {
                // Used when there was no JSON or it parsed to null. visible, locked and enabled
                // all become true and the color fields are left unset.
                status = new SdkStatus();
                status.visible = true;
                status.locked = true;
                status.enabled = true;
            }
            ToastUtil.setConfig(status);
        } catch (Exception ignored) {
        }
    }

    /**
     * setStrictMode : 开启严格模式，检测到违规时记录日志并终止进程
     */
    private void setStrictMode() {
        // Detects every thread-policy check on the calling thread, logs the violation, then kills
        // the process on the first one.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

}
