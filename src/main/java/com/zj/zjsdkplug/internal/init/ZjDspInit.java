/*
 * Starts one of two DSP SDKs, chosen by SdkVersionChecker's flag. One is the Dsp SDK, set up
 * through a builder with an init callback; the other is ZjDspSdk. Both paths pass privacy
 * permissions and device identifiers through an anonymous controller whose methods read
 * CustomControllerHolder's settings each time they are called. initDsp first marks an internal
 * DspInit singleton as initialized by reflection, then tries builder-based init, and falls back to
 * a reflective four-argument init if that block throws. No failure escapes either path; each is
 * logged or ignored.
 */
package com.zj.zjsdkplug.internal.init;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.location.Location;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.DspConfig;
import com.garlaren.dsp.DspCustomController;
import com.zj.zjdsp.ZjDspConfig;
import com.zj.zjdsp.ZjDspCustomController;
import com.zj.zjdsp.ZjDspSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * ZJ DSP provider initializer.
 */
public class ZjDspInit {

    /**
     * hosts is used only on the Dsp path; the ZjDsp path takes just the app id and open id.
     */
    public static void initZjDsp(String appId, String wxOpenId, LinkedList<String> hosts) {
        // ipd dsp when available, otherwise zj dsp
        if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) {
            initDspWithController(appId, wxOpenId, hosts);
        } else {
            initDsp(appId, wxOpenId);
        }
    }

    public static void initDspWithController(String appId, String wxOpenId, LinkedList<String> hosts) {
        try {
            DspConfig.Builder configBuilder = new DspConfig.Builder();
            // The debug flag comes from SdkCore's isPersonalized value, while the two
            // recommendation flags come from PrivacyConfig.
            configBuilder.appId(appId)
                    .debug(SdkCore.InstanceHolder.getInstance().isPersonalized())
                    .personalRecommend(PrivacyConfig.SingletonHolder.getInstance().isPersonalizedRecommend())
                    .programmaticRecommend(PrivacyConfig.SingletonHolder.getInstance().isProgrammaticRecommend());

            // Each optional setter has its own catch, so a throw there skips only that setting and
            // the build still goes ahead.
            if (StringUtils2.isNotEmpty(wxOpenId)) {
                try {
                    configBuilder.wxOpenId(wxOpenId);
                } catch (Throwable ignored) {
                }
            }

            // A null or empty list leaves hosts unset, so the builder keeps whatever it had
            // before.
            if (hosts != null && hosts.size() > 0) {
                try {
                    configBuilder.hosts(hosts);
                } catch (Throwable ignored) {
                }
            }

            CustomControllerHolder.ControllerSettings controllerSettings = CustomControllerHolder.getInstance().getController();

            configBuilder.customController(new DspCustomController() {

                @Override
                public boolean canReadInstalledPackages() {
                    return controllerSettings.isInstalledPackagesAllowed();
                }

                @Override
                public boolean canReadLocation() {
                    return controllerSettings.isLocationAllowed();
                }

                @Override
                public boolean canUseAndroidId() {
                    return controllerSettings.isAndroidIdAllowed();
                }

                @Override
                public boolean canUseMacAddress() {
                    return controllerSettings.isMacAddressAllowed();
                }

                @Override
                public boolean canUseNetworkState() {
                    return controllerSettings.isNetworkStateAllowed();
                }

                @Override
                public boolean canUsePhoneState() {
                    return controllerSettings.isPhoneStateAllowed();
                }

                @Override
                public String getAndroidId() {
                    return controllerSettings.getAndroidId();
                }

                @Override
                public String getImei() {
                    return controllerSettings.getImei();
                }

                @Override
                public String[] getImeis() {
                    return controllerSettings.getImeis();
                }

                @Override
                public List<String> getInstalledPackages() {
                    return controllerSettings.getInstalledPackages();
                }

                @Override
                public Location getLocation() {
                    return controllerSettings.getLocation();
                }

                @Override
                public String getMacAddress() {
                    return controllerSettings.getMacAddress();
                }
            });

            // Only failures are reported, as a warning with the code and message. Success needs no
            // action.
            DspConfig.DspInitCallback dspInitCallback = new DspConfig.DspInitCallback() {
                @Override
                public void onFail(int code, String message) {
                    Logger2.warn("init", "init dsp error... " + code + "-" + message);
                }

                @Override
                public void onSuccess() {
                }
            };

            configBuilder.initCallback(dspInitCallback);

            DspConfig dspConfig = configBuilder.build();
            // A throw from the build or from init is caught and logged below. Unlike initDsp, this
            // path has no fallback.
            Dsp.init(SdkCore.InstanceHolder.getInstance().getContext(), dspConfig);
        } catch (Throwable t) {
            Logger2.error("init", "init dsp error", t);
        }
    }

    public static void initDsp(String appId, String wxOpenId) {

        try {
            // Calls the static getSingleton and sets its public hasInit field to true. A failure
            // here is ignored, and the builder init below still runs.
            Class<?> targetClass = Class.forName("com.zj.zjdsp.core.init.DspInit");
            Object[] objects = new Object[0];
            Field field = targetClass.getField("hasInit");
            Object object = targetClass.getMethod("getSingleton").invoke(null, objects);
            field.set(object, true);

        } catch (Throwable t) {
        }

        try {
            Class.forName("com.zj.zjdsp.ZjDspConfig");
            // The state is inverted: 1 when personalized recommendation is off, 0 when it is on.
            ZjDspSdk.setPersonalizedState(!PrivacyConfig.SingletonHolder.getInstance().isPersonalizedRecommend() ? 1 : 0);
            ZjDspConfig.Builder builder = new ZjDspConfig.Builder(SdkCore.InstanceHolder.getInstance().getContext())
                    .appId(appId)
                    .isDebug(SdkCore.InstanceHolder.getInstance().isPersonalized());

            if (StringUtils2.isNotEmpty(wxOpenId)) {
                try {
                    builder.wxOpenId(wxOpenId);
                } catch (Throwable ignored) {
                }
            }

            CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();
            // With no controller settings, ZjDsp is built without a custom controller and keeps
            // its own defaults.
            if (controller != null) {
                builder.customController(new ZjDspCustomController() {
                    public boolean canReadInstalledPackages() {
                        return controller.isInstalledPackagesAllowed();
                    }

                    public boolean canReadLocation() {
                        return controller.isLocationAllowed();
                    }

                    public boolean canUseAndroidId() {
                        return controller.isAndroidIdAllowed();
                    }

                    public boolean canUseMacAddress() {
                        return controller.isMacAddressAllowed();
                    }

                    public boolean canUseNetworkState() {
                        return controller.isNetworkStateAllowed();
                    }

                    public boolean canUsePhoneState() {
                        return controller.isPhoneStateAllowed();
                    }

                    public boolean canUseStoragePermission() {
                        return controller.isStorageAllowed();
                    }

                    public String getAndroidId() {
                        return controller.getAndroidId();
                    }

                    public String getImei() {
                        return controller.getImei();
                    }

                    public String[] getImeis() {
                        return controller.getImeis();
                    }

                    public List<String> getInstalledPackages() {
                        return controller.getInstalledPackages();
                    }

                    public Location getLocation() {
                        return controller.getLocation();
                    }

                    public String getMacAddress() {
                        return controller.getMacAddress();
                    }

                    public String getOaid() {
                        return controller.getOaid();
                    }
                });
            }

            // Any Throwable in this block sends control to the fallback below, including a missing
            // ZjDspConfig class at the forName check.
            ZjDspSdk.init(builder.build());
        } catch (Throwable t) {
            try {
                // The fallback reflectively calls init(Context, String, String, String) with the
                // context, app key, ZjSdk version and app id. Any error here is silently dropped.
                Class<?> sdkClass = Class.forName("com.zj.zjdsp.ZjDspSdk");
                sdkClass.getMethod("init", Context.class, String.class, String.class, String.class)
                        .invoke(null, SdkCore.InstanceHolder.getInstance().getContext(), SdkCore.InstanceHolder.getInstance().getAppKey(), ZjSdk.getSdkVersion(null), appId);
            } catch (Throwable ignored) {
            }
        }
    }
}
