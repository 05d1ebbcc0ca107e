/*
 * Initializes the Octopus ad SDK, and on request first clears state the SDK cached from an earlier
 * init. initOctopus optionally calls initOctopusByVersion, which picks one of two reset routines
 * from the SDK's reported version. Both routines clear the SDK's saved config preferences and then
 * use reflection to reset singletons and static fields, and they differ only in the internal class
 * names they target. The SDK is then initialized with a controller built from
 * CustomControllerHolder and told whether personalization is allowed.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;
import android.text.TextUtils;

import com.octopus.group.OctopusCustomController;
import com.octopus.group.OctopusGroup;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Base64Util;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Field;

/**
 * 章鱼 SDK 初始化
 */
public class OctopusInitializer {
    public static final String TAG = "init";

    public static void initOctopus(String octopusId, boolean force) {
        // An empty id is only logged. The reset and init still run with it.
        if (TextUtils.isEmpty(octopusId)) {
            Logger2.logWarning(TAG, "Octopus.appId is empty");
        }

        // With force set, the version-specific reset runs before the SDK is initialized below.
        if (force) {
            initOctopusByVersion(octopusId);
        }

        try {
            CustomControllerHolder.ControllerSettings controller = 
                    CustomControllerHolder.getInstance()
                            .getController();
            // Wi-Fi state access follows the MAC address permission. Both OAID and GAID follow the
            // OAID permission.
            OctopusCustomController octopusController = new OctopusCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return controller.isPhoneStateAllowed();
                }

                @Override
                public boolean isCanUseLocation() {
                    return controller.isLocationAllowed();
                }

                @Override
                public boolean isCanUseWifiState() {
                    return controller.isMacAddressAllowed();
                }

                @Override
                public boolean isCanUseOaid() {
                    return controller.isOaidAllowed();
                }

                @Override
                public boolean isCanUseGaid() {
                    return controller.isOaidAllowed();
                }
            };
            // When OAID access is allowed, the three-argument init is used. Otherwise the
            // four-argument form also receives the controller's OAID value.
            if (controller.isOaidAllowed()) {
                OctopusGroup.init(SdkCore.getInstance().getContext(), octopusId, octopusController);
            } else {
                OctopusGroup.init(SdkCore.getInstance().getContext(), octopusId, octopusController,
                        controller.getOaid());
            }
            // Personalization is set after init, from PrivacyConfig.
            OctopusGroup.setSupportPersonalized(PrivacyConfig.getInstance().isPersonalizedRecommend());
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "init Octopus error", throwable);
        }
    }

    /**
     * Clears the Octopus SDK's cached configuration so a later init can apply octopusId. This
     * routine targets the class names used by the first two version strings matched in
     * initOctopusByVersion.
     */
    public static void resetOctopusGroupV1(String octopusId) {
        try {
            // The reset is skipped when the string returned by b, called on the object from the
            // static a, equals octopusId. If that lookup throws, as it does when octopusId is
            // null, the reset proceeds.
            Class octopusGroupManager = Class.forName("com.octopus.group.manager.b");
            Object manager = octopusGroupManager.getDeclaredMethod("a").invoke(null);
            String configAPPID = (String) octopusGroupManager.getDeclaredMethod("b")
                    .invoke(manager);
            if (octopusId.equals(configAPPID)) {
                Logger2.logWarning(TAG, "ignore reInit octopus");
                return;
            }
        } catch (Throwable throwable) {
        }

        Context context;
        try {
            // If getting the context throws, the whole reset is abandoned, including the
            // reflective field writes. A null context skips only the preference step.
            context = SdkCore.getInstance().getContext();
        } catch (Throwable throwable) {
            return;
        }
        if (context != null) {
            try {
                // Removes three keys from the octopus_group_config preferences. apply writes
                // asynchronously.
                context.getSharedPreferences("octopus_group_config", Context.MODE_PRIVATE).edit()
                        .remove("globalConfig").remove("__CONFIGVERSION__")
                        .remove("lastUpdateTime").apply();
            } catch (Throwable throwable) {
            }
        }

        // 重置 SDK 内部缓存的状态
        try {
            // All field writes share one try, so the first missing class or field stops every
            // write after it. setAccessible lets each write reach non-public fields.
            Class requestInfoClass = Class.forName("com.octopus.group.model.RequestInfo");
            Field requestInstance = requestInfoClass.getDeclaredField("mInstance");
            requestInstance.setAccessible(true);
            requestInstance.set(null, null);
            Class responseInfoClass = Class.forName("com.octopus.group.model.ResponseInfo");
            Field responseInstance = responseInfoClass.getDeclaredField("mInstance");
            responseInstance.setAccessible(true);
            responseInstance.set(null, null);
            Class configHolderClass = Class.forName("com.octopus.group.f.b");
            // Each static field of this class is set to the null, false or 0 written here.
            Field activities = configHolderClass.getDeclaredField("g");
            activities.setAccessible(true);
            activities.set(null, null);
            Field common = configHolderClass.getDeclaredField("h");
            common.setAccessible(true);
            common.set(null, null);
            Field userCustomInfo = configHolderClass.getDeclaredField("j");
            userCustomInfo.setAccessible(true);
            userCustomInfo.set(null, null);
            Field isGetInstealledApp = configHolderClass.getDeclaredField("l");
            isGetInstealledApp.setAccessible(true);
            isGetInstealledApp.set(null, false);
            Field isPersonal = configHolderClass.getDeclaredField("m");
            isPersonal.setAccessible(true);
            isPersonal.set(null, false);
            Field openScene = configHolderClass.getDeclaredField("n");
            openScene.setAccessible(true);
            openScene.set(null, null);
            Field audienceType = configHolderClass.getDeclaredField("o");
            audienceType.setAccessible(true);
            audienceType.set(null, 0);

            // The instance is fetched through a before d is cleared, so f is set to false on
            // whatever a returns at that moment.
            Class managerClass = Class.forName("com.octopus.group.manager.b");
            Object managerInstance = managerClass.getDeclaredMethod("a").invoke(null);
            Field managerFlagField = managerClass.getDeclaredField("f");
            managerFlagField.setAccessible(true);
            managerFlagField.set(managerInstance, false);
            Field managerStaticField = managerClass.getDeclaredField("d");
            managerStaticField.setAccessible(true);
            managerStaticField.set(null, null);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Runs the same reset steps as resetOctopusGroupV1 for the version matched by the third string
     * in initOctopusByVersion. It uses com.octopus.group.d.b in place of manager.b and
     * com.octopus.group.g.b in place of f.b.
     */
    public static void resetOctopusGroup(String octopusId) {
        try {
            Class octopusGroupManager = Class.forName("com.octopus.group.d.b");
            Object manager = octopusGroupManager.getDeclaredMethod("a").invoke(null);
            String configAPPID = (String) octopusGroupManager.getDeclaredMethod("b")
                    .invoke(manager);
            // As in the other routine, a matching id skips the reset and a failed lookup lets it
            // proceed.
            if (octopusId.equals(configAPPID)) {
                Logger2.logWarning(TAG, "ignore reInit octopus");
                return;
            }
        } catch (Throwable throwable) {
        }

        Context context;
        try {
            context = SdkCore.getInstance().getContext();
        } catch (Throwable throwable) {
            return;
        }
        // A null context skips only the preference removal, and the reflective writes below still
        // run.
        if (context != null) {
            try {
                context.getSharedPreferences("octopus_group_config", Context.MODE_PRIVATE).edit()
                        .remove("globalConfig").remove("__CONFIGVERSION__")
                        .remove("lastUpdateTime").apply();
            } catch (Throwable throwable) {
            }
        }

        // 重置 SDK 内部缓存的状态
        try {
            // This is again one shared try, so the first failing lookup ends the remaining writes.
            Class requestInfoClass = Class.forName("com.octopus.group.model.RequestInfo");
            Field requestInstance = requestInfoClass.getDeclaredField("mInstance");
            requestInstance.setAccessible(true);
            requestInstance.set(null, null);
            Class responseInfoClass = Class.forName("com.octopus.group.model.ResponseInfo");
            Field responseInstance = responseInfoClass.getDeclaredField("mInstance");
            responseInstance.setAccessible(true);
            responseInstance.set(null, null);
            Class configHolderClass = Class.forName("com.octopus.group.g.b");
            Field activities = configHolderClass.getDeclaredField("g");
            activities.setAccessible(true);
            activities.set(null, null);
            Field common = configHolderClass.getDeclaredField("h");
            common.setAccessible(true);
            common.set(null, null);
            Field userCustomInfo = configHolderClass.getDeclaredField("j");
            userCustomInfo.setAccessible(true);
            userCustomInfo.set(null, null);
            Field isGetInstealledApp = configHolderClass.getDeclaredField("l");
            isGetInstealledApp.setAccessible(true);
            isGetInstealledApp.set(null, false);
            Field isPersonal = configHolderClass.getDeclaredField("m");
            isPersonal.setAccessible(true);
            isPersonal.set(null, false);
            Field openScene = configHolderClass.getDeclaredField("n");
            openScene.setAccessible(true);
            openScene.set(null, null);
            Field audienceType = configHolderClass.getDeclaredField("o");
            audienceType.setAccessible(true);
            audienceType.set(null, 0);

            // As before, f is set on the instance a returns before d is cleared.
            Class managerClass = Class.forName("com.octopus.group.d.b");
            Object managerInstance = managerClass.getDeclaredMethod("a").invoke(null);
            Field managerFlagField = managerClass.getDeclaredField("f");
            managerFlagField.setAccessible(true);
            managerFlagField.set(managerInstance, false);
            Field managerStaticField = managerClass.getDeclaredField("d");
            managerStaticField.setAccessible(true);
            managerStaticField.set(null, null);
        } catch (Throwable throwable) {
        }
    }

    public static void initOctopusByVersion(String octopusId) {
        // 按 SDK 版本选择重置方式
        String sdkVersion = null;
        try {
            // The reported version is Base64-encoded and compared with fixed encoded strings. Two
            // of them select resetOctopusGroupV1, one selects resetOctopusGroup, and any other
            // version resets nothing. Any exception from the lookup or the reset is ignored.
            sdkVersion = Base64Util.encode(OctopusGroup.getSdkVersion());
            switch (sdkVersion) {
                case "My4yLjEzLjA=":
                case "My4yLjEyLjc=":
                    resetOctopusGroupV1(octopusId);
                    break;
                case "My4yLjEyLjU=":
                    resetOctopusGroup(octopusId);
                    break;
            }
        } catch (Throwable e) {
        }
    }
}
