/*
 * Static holder that configures and starts the shared AdManager2 ad SDK and keeps ad switches and
 * per-scene ad IDs. init reads the stored platform type and the app IDs from the server config,
 * applies the platform ban list and the app-list setting, then starts the SDK. initWithType
 * releases the running SDK and restarts it with a given type. Scene ad IDs live in PreferenceStore
 * under keys that include the SDK's current platform type.
 */
package com.obdario.ad;

import com.obdario.common.util.StringUtils2;
import android.content.Context;

import com.rensavio.ad.AdManager2;
import com.rensavio.ad.InitListener;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.AdVideoBean;
import com.zj.zjsdk.ZjCustomController;

import java.util.ArrayList;
import java.util.List;

public class AdManagerHolder {

    public static final String TAG = "TTAdManagerHolder";

    /**
     * taskScenes is a prefix for scene names, and a scene name becomes the suffix of a stored ad
     * ID key.
     */
    public interface AdTaskKeys {
        String taskScenes = "AD_TASK_SCENES_";
        String taskWeb = "AD_TASK_WEB";
    }

    public static boolean adSdkReady = false;
    public static boolean adLogEnabled = false;
    public static boolean pangolinPreferred = false;

    /**
     * Switch that is read and written only through getEnabled and setEnabled, and is on by
     * default.
     */
    private static boolean enabled = true;
    public static boolean permissionChecked = false;
    /**
     * One shared bean for the whole process, set and read through the static accessors and null
     * until setAdVideoBean is called.
     */
    private static AdVideoBean adVideoBean;

    public static void init(Context context, InitListener listener) {
        Logger2.log(1, TAG, "TTAdManagerHolder", "");
        // 设置广告平台优先级
        String adPlatType = PreferenceStore.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
        // The stored type string, "3" by default, is converted to the int passed to the SDK and is
        // also compared as text below, so both forms must stay in step.
        int initType = StringUtil.toInt(adPlatType);
        // 其他配置
        AdManager2.debug = GlobalConfig.debugEnabled;
        AdManager2.gdtAppId = ApplicationBase.getAfterBean().getGdt_app_id();
        // Blank app IDs are replaced with an empty string, so the SDK gets "" rather than null.
        if (StringUtils2.isBlank(AdManager2.gdtAppId)) {
            AdManager2.gdtAppId = "";
        }
        AdManager2.zjAppId = ApplicationBase.getAfterBean().getZj_app_id();
        if (StringUtils2.isBlank(AdManager2.zjAppId)) {
            AdManager2.zjAppId = "";
        }
        // 广告平台禁用、权限设置
        applyPlatformSettings();
        // 初始化
        AdManager2.initWithListener(context, initType, listener);
        // The flag is set after the SDK init call and only here, so initWithType leaves it
        // unchanged.
        if("3".equals(adPlatType)){
            AdManagerHolder.pangolinPreferred = true;
        }
    }

    /**
     * 应用广告平台禁用/权限设置
     */
    private static void applyPlatformSettings() {
        List<String> ad_ban_platform = ApplicationBase.getAfterBean().getAd_ban_platform();
        if (ObjectChecks.isNotEmpty(ad_ban_platform)) {
            List<Integer> disabledPlats = new ArrayList<>();
            for (String abp : ad_ban_platform) {
                int abptype = StringUtil.toInt(abp);
                // Only entries that convert to a positive number are kept, and setPlats runs only
                // if at least one remains, so a list with no such entry changes nothing.
                if (abptype > 0) {
                    disabledPlats.add(abptype);
                }
            }
            if (ObjectChecks.isNotEmpty(disabledPlats)) {
                AdManager2.setPlats(disabledPlats);
            }
        }
        //关闭AppList权限
        if (!permissionChecked) {
            String appListPermissionEnabled = PreferenceStore.getInstance().getString("common_KEY_APP_LIST_PERMISSION", "1");
            // Any stored value other than "1", the default, installs a controller that reports
            // installed packages as unreadable.
            if (!"1".equals(appListPermissionEnabled)) {
                ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {
                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }
                });
            }
            // The flag is set whether or not a controller was installed, so later init or
            // initWithType calls skip this check until the public flag is cleared.
            permissionChecked = true;
        }
    }

    public static boolean getEnabled(){
        return enabled;
    }


    /**
     * 视频预加载：本地开关与服务端配置均开启时为true
     */
    public static boolean isVideoPreloadOpen() {
        String adInitPreVideo = PreferenceStore.getInstance().getString("common_KEY_AD_VIDEO_PRELOAD_OPEN", "1");
        boolean isSwitcher = "1".equals(adInitPreVideo);
        // The local preference and the server's ad_init_pre value must both equal "1".
        boolean isOpen = "1".equals(ApplicationBase.getAfterBean().getAd_init_pre());
        return isSwitcher && isOpen;
    }

    public static void initWithType(Context context, int type, InitListener listener) {
        // The running SDK is released before it starts again, and the app IDs set in init are not
        // read again, so they keep their earlier values.
        AdManager2.getInstance().release();
        AdManager2.debug = GlobalConfig.debugEnabled;
        // 广告平台禁用、权限设置
        applyPlatformSettings();
        AdManager2.initWithListener(context, type, listener);
    }

    public static void setEnabled(boolean enabled) {
        AdManagerHolder.enabled = enabled;
    }


    /**
     * 获取广告ID
     */
    public static String getSceneAdId(String taskScenes) {
        // Only platform types 1 to 4 read a stored ID, and each of them builds the same key: type
        // 2 with scene "AD_TASK_SCENES_5" reads "ad_KEY_AD_ID_SCENE_2AD_TASK_SCENES_5". Any other
        // type returns "".
        int adPlatform = AdManager2.getInstance().getAdType();
        if (2 == adPlatform) {
            return PreferenceStore.getInstance().getString("ad_KEY_AD_ID_SCENE_"+adPlatform + taskScenes, "");
        }
        else if (1 == adPlatform) {
            return PreferenceStore.getInstance().getString("ad_KEY_AD_ID_SCENE_"+adPlatform + taskScenes, "");
        }
        else if (3 == adPlatform) {
            return PreferenceStore.getInstance().getString("ad_KEY_AD_ID_SCENE_"+adPlatform + taskScenes, "");
        }
        else if (4 == adPlatform) {
            return PreferenceStore.getInstance().getString("ad_KEY_AD_ID_SCENE_"+adPlatform + taskScenes, "");
        }
        else {
            return "";
        }
    }

    /** 保存场景的广告ID，同 setSceneAdId */
    public static void put(String adScenes, String adId) {
        setSceneAdId(adScenes, adId);
    }

    public static void setSceneAdId(String adScenes, String adId) {
        int adPlatform = AdManager2.getInstance().getAdType();
        // The key uses the SDK's current type with no range check, so an ID saved under one
        // platform is not found after switching to another.
        PreferenceStore.getInstance().putString("ad_KEY_AD_ID_SCENE_"+adPlatform + adScenes, adId);
    }

    public static AdVideoBean getAdVideoBean() {
        return adVideoBean;
    }

    public static void setAdVideoBean(AdVideoBean adVideoBean) {
        AdManagerHolder.adVideoBean = adVideoBean;
    }
}
