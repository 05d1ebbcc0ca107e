/*
 * Keeps one shared manager that sets up an ad SDK by type and builds one reward-video holder at a
 * time. The setup flags are static, so each SDK is set up at most once per process unless the Zj
 * flag is reset. loadAd picks a holder class by type and starts a preload, and showAd,
 * getSdkVersion and release then act on that same holder. initWithListener and loadAd each take
 * their own type argument, so the two calls are not tied to each other.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zj.zjsdk.ZjSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告相关
 */
public class AdManager2 {
    /**
     * Each holder reads this only in its constructor, so changing it later does not affect a
     * holder that already exists.
     */
    public static boolean debug = false;

    public static String appId = "YOUR_APP_ID";
    public static String zjAppId = "YOUR_ZJ_APP_ID";
    public static String gdtAppId = "YOUR_GDT_APP_ID";

    private static volatile AdManager2 instance = null;
    private static int adType = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_CACHE = 2;
    public static final int TYPE_GDT = 4;
    public static final int TYPE_ZJ = 3;

    private static boolean rewardShown;
    private static boolean videoPreloaded;
    private static boolean zjInitialized;
    private static boolean gdtInitialized;
    /**
     * Platform list stored by setPlats and handed to the Zj SDK during its first setup.
     */
    private static List<Integer> pendingPlats;
    private WeakReference<Activity> activityRef;
    private BaseAdHolder holder = null;

    public static void init(Context context, int type) {
        initWithListener(context, type, null);
    }

    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    //单例模式
    public static AdManager2 getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads once it is assigned.
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }

        return instance;
    }

    public String getSdkVersion() {
        if (holder != null) {
            return holder.getSdkVersion();
        }

        // Fixed fallback text returned when no holder exists, such as before loadAd or after
        // release.
        return "获取失败";
    }

    public void release() {
        if (holder != null) {
            holder.onRelease();

        }

        // Cleared even if it was already null, so showAd does nothing until loadAd builds a new
        // holder.
        holder = null;

    }

    public void resetZjInit() {
        // Lets the next Zj initWithListener call run setup again, and lets setPlats store a new
        // list.
        zjInitialized = false;
    }

    public void showAd() {
        if (holder != null) {
            holder.showAd();
        }
    }

    /**
     * Only the first Zj setup reports to the listener; the cache, default and GDT types, and
     * repeat Zj calls, return without calling it.
     */
    public static void initWithListener(Context context, int type, final InitListener listener) {
        // Stored before any branch runs, so even a type that matches no branch overwrites the
        // saved value.
        adType = type;

        if (type == TYPE_CACHE) {
            markRewardShown(context);
        } else if (type == TYPE_DEFAULT) {
            if (!videoPreloaded) {
                videoPreloaded = true;
            }
        } else if (type == TYPE_ZJ) {

            if (!zjInitialized) {
                if (pendingPlats != null) {
                    ZjSdk.setPlats(pendingPlats);
                }
                Map<String, Boolean> map = new HashMap<>();
                map.put("hieib", false);
                GlobalSetting.setConvOptimizeInfo(map);


                ZjSdk.init(context, zjAppId, new ZjSdk.ZjSdkInitListener() {
                    @Override
                    public void initFail(int code, @Nullable String message) {
                        if (listener != null) {
                            listener.onFail(code, message);
                        }

                    }

                    @Override
                    public void initSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }

                    }
                });
                // Set as soon as init is requested, not in the success callback, so later calls
                // skip Zj setup even if this attempt fails, until resetZjInit runs.
                zjInitialized = true;
            }
        } else if (type == TYPE_GDT) {
            if (!gdtInitialized) {
                GDTAdSdk.init(context, gdtAppId);
                gdtInitialized = true;
            }
        }
    }


    public BaseAdHolder getAdHolder() {
        return holder;
    }


    public static void setPlats(List<Integer> plats) {
        // Ignored once Zj is set up, because the list is only applied during the first Zj setup.
        if (zjInitialized) return;
        pendingPlats = plats;
    }

    public int getAdType() {
        return adType;
    }


    private static void markRewardShown(Context context) {
        if (!rewardShown) {
            rewardShown = true;
        }
    }

    public void setDebug(boolean b) {
        debug = b;

    }

    public void loadAd(String user, String pos, final Activity act, final int type) {
        activityRef = new WeakReference<>(act);
        if (activityRef.get() == null) return;

        // No new holder is made for cache and default types, so a holder left from an earlier
        // call, if any, is loaded again below.
        if (type == TYPE_CACHE || type == TYPE_DEFAULT) {
            // no holder is created for these types
        } else if (type == TYPE_ZJ) {
            // Holders are built in preload mode, so caching does not play the video; the caller
            // calls showAd afterwards.
            holder = new ZjRewardAdHolder(activityRef.get(), true);

        } else if (type == TYPE_GDT) {
            holder = new GdtRewardAdHolder(activityRef.get(), true);

        }

        // No listener is attached on this path; one can be set through
        // getAdHolder().loadWithCallback.
        if (holder != null) {
            holder.loadAd(user, pos);
        }
    }

}
