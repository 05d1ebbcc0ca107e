/*
 * Detects which ad and content SDKs are on the classpath, logs each one's version, and keeps the
 * set of platform ids that the rest of the code may use. collectVersions seeds supportedIds with
 * defaultIds, records configured exclusions in unsupportedIds, then probes each SDK through
 * registerSdkFull. The probes' version callbacks also set shared flags such as sdkKind,
 * novelState, iBookStar and ipdDsp. Some probes read flags that earlier ones set, so the call
 * order inside collectVersions matters. isSupported and update then work on those lists, and one
 * shared instance is reached through getInstance.
 */
package com.zj.zjsdkplug.internal.sdkversion;

import android.content.Context;
import android.os.Process;

import cn.sealh.wapsdk.network.base.utils.NetUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.android.gms.ads.MobileAds;
import com.hzcj.utils.i;
import com.iBookStar.views.YmConfig;
import com.garlaren.dsp.Dsp;
import com.kwad.sdk.KsAdSDKImpl;
import com.octopus.group.OctopusGroup;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.syzj.views.JjSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.windmill.sdk.WindMillAd;
import com.xlx.speech.voicereadsdk.constant.SDKConstant;
import com.zj.task.ZJTaskSDK;
import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SdkVersionChecker {
    public static final String TAG = "SF";

    /**
     * Lazy holder: INSTANCE is created when this nested class is first initialized, which happens
     * on its first use through getInstance.
     */
    public static class InstanceHolder {
        public static final SdkVersionChecker INSTANCE = new SdkVersionChecker();
        public static SdkVersionChecker getInstance() {
            return INSTANCE;
        }
    }
    public static SdkVersionChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Receives the classes that were found, in the order their names were given, so get(0) is the
     * first name that resolved; if it throws, the caller logs "error" instead of a version.
     */
    public interface VersionCallback<T> {
        T getVersion(LinkedList<Class<?>> clazzes) throws Throwable;
    }


    public int getSdkKind() {
        return sdkKind;
    }

    public boolean getIpdDsp() {
        return ipdDsp;
    }

    /** the ipd DSP SDK is present */
    public boolean isDspSwitchOn() {
        return ipdDsp;
    }

    /** slot type 8 uses the hzcj Ym SDK unless the iBookStar one is present */
    public boolean useChannel8Primary() {
        return !iBookStar;
    }

    /** slot type 10 uses the zj DSP unless the ipd DSP is present */
    public boolean useChannel10Primary() {
        return !ipdDsp;
    }

    public boolean getIBookStar() {
        return iBookStar;
    }

    /**
     * Stays 0 unless the com.sigmob.sdk probe runs: it becomes 3 when Constants resolves, or 4
     * when only Sigmob resolves.
     */
    public int sdkKind;
    /**
     * Set to true only when KsAdSDKImpl reports SDK type 2.
     */
    public boolean pendingFlag;
    /**
     * True when the Ym probe resolved com.iBookStar.views.YmConfig but not
     * com.hzcj.views.YmConfig.
     */
    public boolean iBookStar;
    /**
     * True when com.garlaren.dsp.Dsp resolved; stays false if only ZjDspSdk did.
     */
    public boolean ipdDsp;
    public int novelState;      // 0: none 1: exist 2: active
    /**
     * Set only when the WapManager class is found, even if reading its version fails.
     */
    public boolean wapReady;
    /**
     * Set only when the X5 WebView class is found and ACCESS_NETWORK_STATE is granted; the
     * YmConfig probe reads it, so that probe must run after this one.
     */
    public boolean x5Ready;
    public final ArrayList<Integer> supportedIds = new ArrayList<>();
    /**
     * A fixed-size list from Arrays.asList; these ids go into supportedIds at the start of
     * collectVersions and again after every update, whichever SDKs are present.
     */
    public final List<Integer> defaultIds = Arrays.asList(0, 9, 11);
    /**
     * Holds ids mapped from the configured plats; isSupported checks this list first, so an id
     * here is refused even when an SDK for it was found.
     */
    public final List<Integer> unsupportedIds = new ArrayList<>();

    public boolean getPendingFlag() {
        return pendingFlag;
    }

    public boolean isNovelActive() {
        return novelState == 2;
    }

    public boolean getWapReady() {
        return wapReady;
    }

    public boolean getX5Ready() {
        return x5Ready;
    }

    public SdkVersionChecker() {
    }

    /**
     * Needs SdkCore to already hold a Context whenever the X5 WebView class is present, because
     * that step calls checkPermission on it.
     */
    public void collectVersions() {
        // sdk version
        Logger2.info(TAG, "SDK-Version = " + ZjSdk.getSdkVersion(null));
        supportedIds.addAll(defaultIds);

        // unsupported ids: map configured plats to internal ids
        try {
            List<Integer> plats = ZjSdk.getPlats();
            if (plats != null) {
                for (int i : plats) {
                    switch (i) {
                        case 1:
                            unsupportedIds.add(2);
                            break;
                        case 2:
                            unsupportedIds.add(10);
                            break;
                        case 3:
                            unsupportedIds.add(1);
                            break;
                        case 4:
                            unsupportedIds.add(4);
                            break;
                        case 5:
                            unsupportedIds.add(3);
                            break;
                        case 6:
                            unsupportedIds.add(6);
                            break;
                    }
                }
            }
        } catch (Throwable ignored) {}

        // platform sdk existence
        registerSdk("com.kwad.sdk.api.KsAdSDK", 1, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                String releaseVersion = KsAdSDKImpl.get().getSDKVersion();
                int sdkTYPE = KsAdSDKImpl.get().getSDKType();
                if (sdkTYPE == 2) {
                    pendingFlag = true;
                    return "ct-" + releaseVersion;
                } else if (sdkTYPE == 1) {
                    return "ad-" + releaseVersion;
                }
                return sdkTYPE + "-" + releaseVersion;
            }
        });
        // Either class name is enough because errId is 0, and platform id 2 is registered.
        registerSdkFull(new String[] {
                "com.qq.e.comm.managers.GDTADManager",
                "com.qq.e.comm.managers.GDTAdSdk"
        }, 0, 2, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return SDKStatus.getIntegrationSDKVersion();
            }
        });
        registerSdk("com.bytedance.sdk.openadsdk.TTAdSdk", 3, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return TTAdSdk.getAdManager().getSDKVersion();
            }
        });
        // If the remote_novel class is present, novelState becomes 1 and "_n" is appended; this
        // probe must run before the NovelAPI probe below, which moves 1 to 2.
        registerSdk("com.baidu.mobads.sdk.api.BDAdConfig", 4, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                String res = AdSettings.getSDKVersion();
                try {
                    Class.forName("com.baidu.mobads.sdk.api.annotation.remote_novel", false, SdkVersionChecker.class.getClassLoader());
                    novelState = 1;
                    res += "_n";
                } catch (Throwable ignored) {}
                return res;
            }
        });
        // With platform id -1 nothing is added to supportedIds; this probe only logs and moves
        // novelState from 1 to 2, so isNovelActive needs both probes to succeed.
        registerSdkNamedWith("com.baidu.searchbox.novelinterface.NovelAPI", -1, "BDNovelSDK", new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                if (novelState == 1) {
                    novelState = 2;
                }
                return "unknown";
            }
        });
        registerSdkNamedWith("com.mbridge.msdk.out.MBConfiguration", 5, "MBridgeSDK", new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) throws Throwable {
                // Reads the static SDK_VERSION field by reflection; if the field is missing,
                // registerSdkFull catches the error and logs "error".
                return (String) clazzes.get(0).getDeclaredField("SDK_VERSION").get(null);
            }
        });
        // clazzes keeps the order of the names, so get(0) is Constants whenever Constants
        // resolves, giving sdkKind 3; with only Sigmob present it is 4. With Sigmob alone and no
        // com.czhj common class, the callback returns before it adds id 6.
        registerSdkFull(new String[] {
                "com.sigmob.sdk.common.Constants",
                "com.sigmob.sdk.Sigmob"
        }, -1, 0, "Sigmob", new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                if (clazzes.get(0).getSimpleName().equals("Sigmob")) {
                    sdkKind = 4;
                    try {
                        Class.forName("com.czhj.sdk.common.Constants", false, SdkVersionChecker.class.getClassLoader());
                    } catch (Throwable ignored) {
                        return "common not exist";
                    }
                } else {
                    sdkKind = 3;
                }
                supportedIds.add(6);
                return WindAds.getVersion();
            }
        });
        registerSdk("com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk", 7, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                return SDKConstant.SDK_VERSION_NAME;
            }
        });
        registerSdk("com.component.dly.xzzq_ywsdk.YwSDK", 13, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) throws Throwable {
                // Reads VERSION_NAME from the SDK's BuildConfig by reflection.
                return (String) Class.forName("com.component.dly.xzzq_ywsdk.BuildConfig").getDeclaredField("VERSION_NAME").get(null);
            }
        });
        // wapReady is decided by the return value of registerSdk, not by the version text; the
        // version is the "version" entry that NetUtils.a puts into the header map.
        if (registerSdk("cn.sealh.wapsdk.WapManager", -1, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                HashMap<String, String> headers = new HashMap<>();
                NetUtils.a(headers);
                return headers.get("version");
            }
        })) {
            wapReady = true;
        }
        // 腾讯 X5
        if (registerSdkNamed("com.tencent.smtt.sdk.WebView", -1, "smtt.WebView")) {
            Context context = SdkCore.InstanceHolder.getInstance().getContext();
            // A checkPermission result of 0 means granted; only then is x5Ready set and the X5
            // environment started with no callback.
            if (context.checkPermission("android.permission.ACCESS_NETWORK_STATE", Process.myPid(), Process.myUid()) == 0) {
                x5Ready = true;
                QbSdk.initX5Environment(SdkCore.InstanceHolder.getInstance().getContext(), null);
            }
        }
        // Either YmConfig class is enough; with platform id -1, id 8 is added only inside the
        // callback and only when x5Ready is set. com.hzcj comes first, so if both classes resolve,
        // iBookStar is false.
        registerSdkFull(new String[] {
                "com.hzcj.views.YmConfig",
                "com.iBookStar.views.YmConfig"
        }, 0, -1, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                iBookStar = !classes.get(0).getName().equals("com.hzcj.views.YmConfig");
                if (x5Ready) {
                    supportedIds.add(8);
                }
                // Builds "<iBookStar> | <version>-<field b>; <g result>"; if any step fails, the
                // text built so far is kept, for example "false | " when getSDKVersion throws.
                String version = iBookStar + " | ";
                try {
                    if (iBookStar) {
                        version += YmConfig.getSDKVersion();
                        version += "-" + Class.forName("com.iBookStar.b.a").getField("b").get(null);
                        version += "; " + com.iBookStar.utils.k.g();
                    } else {
                        version += com.hzcj.views.YmConfig.getSDKVersion();
                        version += "-" + Class.forName("com.hzcj.b.a").getField("b").get(null);
                        version += "; ";
                        try {
                            version += i.g();
                        } catch (Throwable e) {
                            // fall back to reflective lookup
                            version += Class.forName("com.hzcj.utils.k").getDeclaredMethod("g").invoke(null);
                        }
                    }
                } catch (Throwable ignored) {}
                return version;
            }
        });
        // Registers id 10 whichever class resolves; Dsp is listed first, so it wins when both
        // exist and sets ipdDsp.
        registerSdkFull(new String[] {
                "com.garlaren.dsp.Dsp",
                "com.zj.zjdsp.ZjDspSdk",
        }, 0, 10, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                ipdDsp = classes.get(0).getSimpleName().equals("Dsp");
                if (ipdDsp) {
                    return Dsp.getSDKVersion();
                } else {
                    return ZjDspSdk.getVer();
                }
            }
        });
        registerSdk("com.zj.task.ZJTaskSDK", 12, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                return ZJTaskSDK.getSDKVersion();
            }
        });
        registerSdkNamedWith("com.tencent.mm.opensdk.constants.Build", -1, "mm.opensdk", new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) throws Throwable {
                // Platform id -1, so this probe only logs the static SDK_VERSION_NAME field.
                return (String) clazzes.get(0).getDeclaredField("SDK_VERSION_NAME").get(null);
            }
        });
        registerSdk("com.google.android.gms.ads.MobileAds", 14, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> clazzes) {
                return MobileAds.getVersion().toString();
            }
        });
        // errId 1 requires both classes; if either one is missing, id 15 is not added and the
        // probe logs "not exist".
        registerSdkFull(new String[] {
            "com.beizi.fusion.BeiZis",
            "com.beizi.ad.BeiZi",
        }, 1, 15, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return BeiZis.getSdkVersion();
            }
        });
        // Also uses errId 1, so id 16 needs WindMillAd and the com.czhj Constants class together.
        registerSdkFull(new String[] {
            "com.windmill.sdk.WindMillAd",
            "com.czhj.sdk.common.Constants",
        }, 1, 16, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return WindMillAd.getVersion();
            }
        });
        // Has no callback, so when the class is found it logs "SearchLibrary: exist".
        registerSdkNamed("com.aggregate.searchlibrary.search.AggregateSearchActivity", 18, "SearchLibrary");
        registerSdk("com.syzj.views.JjSdk", 19, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return JjSdk.getJjSdkVer();
            }
        });
        registerSdk("com.bytedance.sdk.openadsdk.api.init.PAGSdk", 20, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return PAGSdk.getSDKVersion();
            }
        });
        // Also uses errId 1, so id 21 needs both Octopus classes.
        registerSdkFull(new String[] {
                "com.octopus.ad.Octopus",
                "com.octopus.group.OctopusGroup",
        }, 1, 21, null, new VersionCallback<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return OctopusGroup.getSdkVersion();
            }
        });
    }

    public static String displayName(String name, String alias) {
        // A non-null alias wins; otherwise the part after the last dot is used, so
        // "com.zj.task.ZJTaskSDK" gives "ZJTaskSDK". A name without a dot is returned whole,
        // because lastIndexOf gives -1.
        return (alias == null) ? name.substring(name.lastIndexOf(".") + 1) : alias;
    }

    /**
     * Exclusion takes precedence: when plats contains 3, unsupportedIds holds 1, so isSupported(1)
     * is false even after KsAdSDK was found. Unknown ids and any lookup failure log at debug level
     * and return false.
     */
    public boolean isSupported(Integer platId) {
        try {
            if (unsupportedIds.contains(platId)) {
                return false;
            }
            if (supportedIds.contains(platId)) {
                return true;
            }
        } catch (Throwable ignored) {}
        Logger2.debug(TAG, platId + " not support");
        return false;
    }

    public final boolean registerSdk(String clazzName, int platId, VersionCallback<String> callback) {
        return registerSdkNamedWith(clazzName, platId, null, callback);
    }

    public final boolean registerSdkNamed(String clazzName, int platId, String altName) {
        return registerSdkNamedWith(clazzName, platId, altName, null);
    }

    public final boolean registerSdkNamedWith(String clazzName, int platId, String altName, VersionCallback<String> callback) {
        // Every single-class overload ends here with errId 0, so the one class alone decides the
        // result.
        return registerSdkFull(new String[] {clazzName}, 0, platId, altName, callback);
    }

    // errId == 1: every listed class must exist; otherwise any one of them is enough
    public final boolean registerSdkFull(String[] clazzNames, int errId, int platId, String altName, VersionCallback<String> callback) {
        // A missing class is skipped unless errId is 1; any other lookup error, an empty result or
        // a later failure falls through to the outer catch and returns false. Classes are loaded
        // without being initialized.
        try {
            LinkedList<Class<?>> clazzes = new LinkedList<>();
            for (String clazzName : clazzNames) {
                try {
                    clazzes.add(Class.forName(clazzName, false, SdkVersionChecker.class.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    if (errId == 1) {
                        throw e;
                    }
                }
            }
            if (clazzes.size() == 0) {
                throw new IllegalStateException();
            }
            // Negative platIds only log. The id is added before the callback runs, so a callback
            // that throws still leaves the platform supported and the method returns true.
            if (platId >= 0) {
                supportedIds.add(platId);
            }
            altName = displayName(clazzes.get(0).getName(), altName);
            String stateText;
            if (callback != null) {
                try {
                    stateText = callback.getVersion(clazzes);
                } catch (Throwable ignored) {
                    stateText = "error";
                }
            } else {
                stateText = "exist";
            }
            Logger2.info(TAG, altName + ": " + stateText);
            return true;
        } catch (Throwable e) {
            Logger2.warn(TAG, displayName(clazzNames[0], altName) + " not exist");
            return false;
        }
    }

    /**
     * Keeps, in their current order, the supported ids that are also in outIds and drops nulls,
     * then appends defaultIds again. Example: supportedIds [0, 9, 11, 1, 3] with outIds [3, 7]
     * becomes [3, 0, 9, 11]. unsupportedIds is left unchanged, so exclusions still apply.
     */
    public void update(ArrayList<Integer> outIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Integer id : supportedIds) {
            if (id != null && outIds.contains(id)) {
                ids.add(id);
            }
        }
        ids.addAll(defaultIds);
        supportedIds.clear();
        supportedIds.addAll(ids);
    }

    /** 单例的另一种取法 ({@code SdkVersionChecker.Companion.getInstance()}) */
    public static final class Companion {
        public static SdkVersionChecker getInstance() {
            return SdkVersionChecker.getInstance();
        }
    }
}
