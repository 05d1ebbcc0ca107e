/*
 * Application subclass that, on creation, publishes itself, its context, the default preferences
 * and the screen size into many static aliases, then registers routes, starts libraries and
 * modules, sets up folders and tracks activities. Other code reads session and server state
 * through static getters. The user info, user settings, server config and live config getters
 * create and keep an empty object on first use. The login getter returns a fresh empty object
 * without keeping it, and getMsgListCfg can return null. Several getters are aliases that return
 * the same shared object.
 */
package com.obdario.control.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.model.entity.UserSet;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.core.RouterPaths;
import com.rensavio.obdario.commonlibrary.service.IModuleInitService;
import com.rensavio.obdario.commonlibrary.service.ServiceRegist;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用入口: 保存全局上下文、屏幕尺寸、登录信息与服务端配置，并按顺序启动各模块。
 */
public class ApplicationBase extends Application {

    /**
     * Both names point to the same Application; they stay null until onCreate runs.
     */
    public static ApplicationBase instance;
    public static ApplicationBase application;
    /**
     * Four names for one application context, all assigned together in onCreate.
     */
    public static Context appContext;
    public static Context context;
    public static Context applicationContext;
    public static Context ctx;
    public static String packageName = "com.obdario";

    /**
     * Read once in onCreate from the display metrics at startup; screen_width and
     * activityFullHeight hold the same values as screenWidth and screenHeight.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screen_width;
    public static int activityFullHeight;

    /**
     * Four aliases of the same default SharedPreferences object.
     */
    public static SharedPreferences defaultPreferences;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences preferences;
    public static SharedPreferences settings;

    /** 登录后得到的 userid/token，未登录为 null */
    public static UserLoginInfo userLoginInfo;
    /** 当前用户资料，未取得为 null */
    public static UserInfo userInfo;
    public static List<Privacy> privacyList;
    public static LiveConfig liveConfig;
    /**
     * All three names start as one shared object; assigning a new object to any one of them later
     * does not change the other two.
     */
    public static ConcernedDPInfoBean blogNotice = new ConcernedDPInfoBean();
    public static ConcernedDPInfoBean redPointHelper = blogNotice;
    public static ConcernedDPInfoBean concernedDPInfo = blogNotice;
    public static Serializable pendingXgthmlAnim;

    public static Double latitude = 0d;
    public static Double longitude = 0d;
    public static String currentCity = "";
    public static String locationSource = "";
    public static String gameRoomCode = "";
    public static String recentSource = "";
    public static String sendChatMessageHeader = "";

    public static boolean hasStatusBar = true;
    public static boolean needInitDorrerel;
    public static boolean loggedInFlag;
    public static boolean fullScreenFlag;
    public static boolean debugFlag;
    public static boolean isRefaulRankList;
    public static boolean isGameLaunched;
    public static boolean isGameWebShowing;
    public static boolean callReady;
    public static boolean imReady;
    public static boolean chatReady;
    public static boolean pendingInit;
    public static boolean crashReportReady;
    public static boolean screenReceiverRegistered;
    public static boolean needSync;
    public static boolean isForeground;
    public static boolean agreementAccepted;

    private static AfterBean afterBean;
    private static MsgListCfg msgListCfg;
    private static UserSet userSet;

    @Override
    public void onCreate() {
        // The static references are set before initModules runs, so the code it starts can already
        // reach the app through ApplicationBase or GlobalConfig.
        super.onCreate();
        instance = application = this;
        appContext = context = applicationContext = ctx = getApplicationContext();
        packageName = getPackageName();
        AppHolder.setApplication(this);
        GlobalConfig.appContext = this;
        defaultPreferences = sharedPreferences = preferences = settings =
                PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = screen_width = dm.widthPixels;
        screenHeight = activityFullHeight = dm.heightPixels;
        initModules();
        // the app's folders (caches, album uploads)
        com.obdario.common.util.FileManager.getInstance().init(this);
        com.obdario.control.tools.MediaManager.initBasePath();
        // the screen in front, for the code that opens a screen over it (ActivityLifecycleManager's own note)
        registerActivityLifecycleCallbacks(com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager.getInstance());
    }

    /**
     * 模块启动顺序: 路由表 -> 图片加载、xUtils -> 通用模块(上下文、登录会话、ARouter、Toast、表情) -> 数据库 -> IM。
     * 广告插件在用到时由 TtAdManager 初始化。
     */
    void initModules() {
        // Runs before the common module, which starts ARouter according to the order above, so
        // ARouter.init finds the route cache already written.
        registerRoutes();
        com.obdario.common.ImageLoaderConfig.init(this);
        org.xutils.x.Ext.init(this);
        ServiceRegist serviceRegist = new ServiceRegist(this);
        // Modules start in this order: common, then common data, then IM, matching the start order
        // described above.
        for (String module : new String[]{RouterPaths.CommonPaths.COMMON_MODULE,
                RouterPaths.CommonDataPaths.COMMON_DATA_MODULE_SERVICE, RouterPaths.ImPaths.IM_MODULE_SERVICE}) {
            IModuleInitService service;
            try {
                // A module with no route makes getModuleInitService throw NullPointerException;
                // the module is logged and skipped so the remaining modules still start.
                service = serviceRegist.getModuleInitService(module);
            } catch (NullPointerException e) {
                // 模块尚未编入程序（没有它的路由）
                android.util.Log.w("ApplicationBase", e.getMessage());
                continue;
            }
            // Any other exception from a module's init is not caught and propagates out of
            // initModules and onCreate.
            service.initModule(this);
        }
    }

    /**
     * ARouter 的路由表（arouter-compiler 生成的 ARouter$$Root/Providers/Interceptors 类）登记到
     * ARouter 的路由缓存，作用同打包时的 arouter-register 插件: 没有 dex 可扫描时 ARouter.init 从缓存读取。
     */
    void registerRoutes() {
        // Only names whose class actually loads are kept, so a module built without route tables
        // adds nothing.
        Set<String> tables = new HashSet<>();
        for (String module : new String[]{"arouterapi", "app"}) {
            for (String kind : new String[]{"Root", "Providers", "Interceptors"}) {
                // Example: kind Root and module app give the class name ending in
                // ARouter$$Root$$app.
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                try {
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception ignored) {
        }
    }

    /** 重新读取设置后再启动一次模块（登录页权限流程之后） */
    public static void reinitialize() {
        // Does nothing before onCreate has set instance.
        if (instance != null) {
            // Runs the whole initModules sequence again, including the route cache write and the
            // image loader and xUtils setup.
            instance.initModules();
        }
    }

    public static void initDorrerel() {
        // Only clears the flag; no other work is done here.
        needInitDorrerel = false;
    }

    public static void checkXposed() {
    }

    // ---- 登录信息 ----

    public static UserLoginInfo getUserLoginInfo() {
        // While logged out, each call returns a new empty object that is not stored, so changes to
        // it are lost and userLoginInfo stays null.
        if (userLoginInfo == null) {
            return new UserLoginInfo();
        }
        return userLoginInfo;
    }

    public static UserLoginInfo getLoginInfo() {
        return getUserLoginInfo();
    }

    public static UserLoginInfo getLoginUser() {
        return getUserLoginInfo();
    }

    public static UserLoginInfo getLoginUserInfo() {
        return getUserLoginInfo();
    }

    public static UserLoginInfo getLoginUserBean() {
        return getUserLoginInfo();
    }

    public static boolean isCurrentUser(String userid) {
        // A null userid never matches; while logged out, the comparison is made against the userid
        // of a fresh empty login object.
        return userid != null && userid.equals(getUserLoginInfo().getUserid());
    }

    // ---- 当前用户资料 ----

    public static UserInfo getUserInfo() {
        // Created once on first use and seeded with the login userid at that moment; later calls
        // return the same object.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserid(getUserLoginInfo().getUserid());
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    public static UserInfo getMyUserInfo() {
        return getUserInfo();
    }

    public static String getFamilyRoomId() {
        // Reads the field directly instead of calling getUserInfo, so it never creates userInfo,
        // and it returns an empty string when there is no user info or no family.
        if (userInfo == null || userInfo.getFamily() == null) {
            return "";
        }
        return userInfo.getFamily().getRoom_id();
    }

    public static String getCurrentChatRoomId() {
        return getFamilyRoomId();
    }

    public static UserSet getUserSet() {
        if (userSet == null) {
            userSet = new UserSet();
        }
        return userSet;
    }

    public static UserSet getUserSettings() {
        return getUserSet();
    }

    // ---- 服务端配置 ----

    public static AfterBean getAfterBean() {
        if (afterBean == null) {
            afterBean = new AfterBean();
        }
        return afterBean;
    }

    /**
     * Replaces the shared config; passing null makes the next getAfterBean call create an empty
     * one.
     */
    public static void applyAfterBean(AfterBean bean) {
        afterBean = bean;
    }

    /**
     * This alias and the others below it all return the same shared object from getAfterBean.
     */
    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getAfterConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    public static AfterBean getServerConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfigBean() {
        return getAfterBean();
    }

    public static AfterBean getCommonConfig() {
        return getAfterBean();
    }

    public static AfterBean getAppSetting() {
        return getAfterBean();
    }

    public static AfterBean getSettings() {
        return getAfterBean();
    }

    public static MsgListCfg getMsgListCfg() {
        // Unlike the other config getters, this one returns null until setMsgListCfg is called.
        return msgListCfg;
    }

    public static void setMsgListCfg(MsgListCfg cfg) {
        msgListCfg = cfg;
    }

    public static LiveConfig getLiveConfig() {
        if (liveConfig == null) {
            liveConfig = new LiveConfig();
        }
        return liveConfig;
    }

    public static boolean isSendChatMessageHeader() {
        // Only the exact string "1" enables the header; an empty string, null or any other value
        // reads as false.
        return "1".equals(sendChatMessageHeader);
    }

    /** 一键登录开关（保存于偏好，默认关闭） */
    public static boolean isFlashLoginAllowed() {
        return PrefsStore.getBoolean(PrefsStore.KEY_OPEN_SHANYAN, false);
    }

    // ---- 位置 ----

    public static Double[] getLocation() {
        // Returns a new array on each call, latitude first; both values start at 0.
        return new Double[]{latitude, longitude};
    }

    public static void saveLocation(Double lat, Double lng, String city) {
        latitude = lat;
        longitude = lng;
        currentCity = city;
    }

    // ---- 尺寸 ----

    public static int getScreenWidth() {
        return screenWidth;
    }

    /** 上传图片的最大边长 */
    public static int getImageMaxSize() {
        // Clamps the screen width to the range 640 to 1080: a 720 px screen gives 720, a 1440 px
        // screen 1080, and a 480 px screen, or 0 before onCreate, gives 640.
        return Math.max(640, Math.min(screenWidth, 1080));
    }

    public static int getAvatarSize() {
        return getImageMaxSize();
    }

    public static int getCropOutputSize() {
        return getImageMaxSize();
    }

    public int getImageSize() {
        return getImageMaxSize();
    }

    /** 图片解码的最大尺寸；0 取屏幕尺寸 */
    public ImageSize getImageSize(int width, int height) {
        // A zero or negative size falls back to the full screen size, so (0, 300) on a 1080x1920
        // screen gives 1080x300.
        return new ImageSize(width > 0 ? width : screenWidth, height > 0 ? height : screenHeight);
    }

    public static String getDeviceInfoJson(String extra) {
        JSONObject json = new JSONObject();
        // put declares the checked JSONException, so the calls sit in a try block; if one fails,
        // the fields added before it are still returned.
        try {
            json.put("model", android.os.Build.MODEL);
            json.put("brand", android.os.Build.BRAND);
            json.put("os", android.os.Build.VERSION.RELEASE);
            json.put("sdk", android.os.Build.VERSION.SDK_INT);
            // Example: a 1080 by 1920 screen gives "1080x1920"; before onCreate both values are 0,
            // giving "0x0".
            json.put("screen", screenWidth + "x" + screenHeight);
            json.put("extra", extra == null ? "" : extra);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
