/*
 * Builds, once per process through getInstance, a snapshot of the host app's privacy choices:
 * whether the SDK may read location, phone state, Android ID, MAC address, OAID, network state,
 * storage and the installed-package list, plus any values the app supplies in their place. The
 * constructor looks for a controller the app registered, first through ZjCustomController and,
 * only when that class can't be loaded, through ZjKsCustomController found by reflection. It
 * copies that controller's answers into a ControllerSettings a single time, and callers afterwards
 * read only the copied fields. When nothing is found, or any step throws, defaults that allow
 * everything are used.
 */
package com.zj.zjsdkplug.internal.deviceinfo;

import android.location.Location;

import com.kwad.sdk.api.KsCustomController;
import com.zj.zjsdk.ZjCustomController;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.List;

public class CustomControllerHolder {

    public static final String TAG = "CustomController";

    /**
     * Set on the first getInstance call and returned by every later call, so the app's controller
     * is consulted only when the holder is created.
     */
    public static CustomControllerHolder instance;

    /**
     * Non-null once the constructor returns: every path either assigns from a found controller and
     * returns, or falls through to the all-allowed default at the end.
     */
    public ControllerSettings controller;

    public CustomControllerHolder() {
        try {
            try {
                // Loading the class by name first turns a missing ZjCustomController into a
                // ClassNotFoundException, which the catch below routes to the Ks fallback instead
                // of failing on the direct reference on the next line.
                Class.forName("com.zj.zjsdk.ZjCustomController");
                ZjCustomController.Controller controller = ZjCustomController.getInstance().getCustomController();
                // A null controller means the class exists but the app set none; this path skips
                // the Ks fallback and ends at the defaults.
                if (controller != null) {
                    Logger2.debug(TAG, "已配置 ZjCustomController");
                    // The empty braces make an anonymous subclass, needed because
                    // ControllerSettings is abstract.
                    this.controller = new ControllerSettings(controller) {
                    };
                    return;
                }
            } catch (ClassNotFoundException e) {
                try {
                    Class<?> ksControllerClass = Class.forName("com.zj.zjsdk.ZjKsCustomController");
                    // get is static, so it is invoked with a null receiver; isSupport and
                    // getKsCustomController are then called on the object it returns.
                    Object config = ksControllerClass.getMethod("get").invoke(null);
                    Object support = ksControllerClass.getMethod("isSupport").invoke(config);
                    Object ksCustomControllerObj = ksControllerClass.getMethod("getKsCustomController").invoke(config);
                    // A non-Boolean or false support result, or a null controller, drops through
                    // to the defaults.
                    if (support instanceof Boolean && (boolean) support && ksCustomControllerObj != null) {
                        Logger2.debug(TAG, "已配置 ZjKsCustomController");
                        if (ksCustomControllerObj instanceof KsCustomController) {
                            this.controller = new ControllerSettings((KsCustomController) ksCustomControllerObj) {
                            };
                            return;
                        }
                        // Reached when the reflected object is of some other type; the constructor
                        // then uses the defaults.
                        Logger2.error(TAG, "ksCustomControllerObj not instanceof KsCustomController");
                    }
                } catch (ClassNotFoundException ignore) {
                }
            }
        } catch (Throwable throwable) {
            // Reflection failures such as a missing method, or an exception thrown by the app's
            // controller while being copied, land here and are logged; the defaults below still
            // apply.
            Logger2.error(TAG, "constructor error", throwable);
        }
        controller = new ControllerSettings() {
        };
    }

    /**
     * Creates the holder on the first call, which runs the controller lookup, and hands back that
     * same object afterwards.
     */
    public static CustomControllerHolder getInstance() {
        if (instance == null) {
            instance = new CustomControllerHolder();
        }
        return instance;
    }

    public ControllerSettings getController() {
        return controller;
    }

    /**
     * Holds the copied permission flags and supplied values; the no-argument constructor keeps the
     * field defaults, so every flag is true, the strings are empty and the rest are null.
     */
    public static abstract class ControllerSettings {

        public boolean locationAllowed = true;
        public Location location = null;
        public boolean phoneStateAllowed = true;
        public String imei = "";
        public String[] imeis = null;
        public boolean androidIdAllowed = true;
        public String androidId = "";
        public boolean macAddressAllowed = true;
        public String macAddress = "";
        public boolean oaidAllowed = true;
        public String oaid = "";
        public boolean networkStateAllowed = true;
        public boolean storageAllowed = true;
        public boolean installedPackagesAllowed = true;
        public List<String> installedPackages = null;

        public ControllerSettings() {
        }

        /**
         * Calls the app's controller once per field; an exception from any call other than
         * canUseAndroidId escapes to CustomControllerHolder's constructor, which then logs it and
         * falls back to the defaults.
         */
        public ControllerSettings(ZjCustomController.Controller configController) {
            this.locationAllowed = configController.canReadLocation();
            this.location = configController.getLocation();
            this.phoneStateAllowed = configController.canUsePhoneState();
            this.imei = configController.getImei();
            this.imeis = configController.getImeis();
            try {
                this.androidIdAllowed = configController.canUseAndroidId();
            } catch (Throwable throwable) {
                androidIdAllowed = configController.canUsePhoneState(); // 当方法不存在时保持一致
            }
            this.androidId = configController.getAndroidId();
            this.macAddressAllowed = configController.canUseMacAddress();
            this.macAddress = configController.getMacAddress();
            this.oaidAllowed = configController.canUseOaid();
            this.oaid = configController.getOaid();
            this.networkStateAllowed = configController.canUseNetworkState();
            this.storageAllowed = configController.canUseStoragePermission();
            this.installedPackagesAllowed = configController.canReadInstalledPackages();
            this.installedPackages = configController.getInstalledPackages();
        }

        public ControllerSettings(KsCustomController ksCustomController) {
            this.locationAllowed = ksCustomController.canReadLocation();
            this.location = ksCustomController.getLocation();
            this.phoneStateAllowed = ksCustomController.canUsePhoneState();
            this.imei = ksCustomController.getImei();
            this.imeis = ksCustomController.getImeis();
            // The phone-state answer is reused for the Android ID flag, so on this path the two
            // flags always agree.
            this.androidIdAllowed = ksCustomController.canUsePhoneState();
            this.androidId = ksCustomController.getAndroidId();
            this.macAddressAllowed = ksCustomController.canUseMacAddress();
            this.macAddress = ksCustomController.getMacAddress();
            this.oaidAllowed = ksCustomController.canUseOaid();
            this.oaid = ksCustomController.getOaid();
            this.networkStateAllowed = ksCustomController.canUseNetworkState();
            this.storageAllowed = ksCustomController.canUseStoragePermission();
            this.installedPackagesAllowed = ksCustomController.canReadInstalledPackages();
            this.installedPackages = ksCustomController.getInstalledPackages();
        }

        /**
         * The getters return the copied fields as they are; a string or list may be null if the
         * app's controller returned null.
         */
        public boolean isInstalledPackagesAllowed() {
            return installedPackagesAllowed;
        }

        public boolean isLocationAllowed() {
            return locationAllowed;
        }

        public boolean isAndroidIdAllowed() {
            return androidIdAllowed;
        }

        public boolean isMacAddressAllowed() {
            return macAddressAllowed;
        }

        public boolean isNetworkStateAllowed() {
            return networkStateAllowed;
        }

        public boolean isOaidAllowed() {
            return oaidAllowed;
        }

        public boolean isPhoneStateAllowed() {
            return phoneStateAllowed;
        }

        public boolean isStorageAllowed() {
            return storageAllowed;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getImei() {
            return imei;
        }

        public String[] getImeis() {
            return imeis;
        }

        public List<String> getInstalledPackages() {
            return installedPackages;
        }

        public Location getLocation() {
            return location;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getOaid() {
            return oaid;
        }
    }
}
