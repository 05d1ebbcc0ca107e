/*
 * Lets an implementation grant access to device data and supply that data. Every can… method
 * defaults to false and every getter defaults to null, so an implementation overrides only the
 * pairs it allows, e.g. canUseAndroidId with getAndroidId.
 */
package com.garlaren.dsp;

public interface DspCustomController {
    default boolean canReadInstalledPackages() { return false; }

    default boolean canReadLocation() { return false; }

    default boolean canUseAndroidId() { return false; }

    default boolean canUseMacAddress() { return false; }

    default boolean canUseNetworkState() { return false; }

    default boolean canUsePhoneState() { return false; }

    default String getAndroidId() { return null; }

    default String getImei() { return null; }

    default String[] getImeis() { return null; }

    default java.util.List<String> getInstalledPackages() { return null; }

    default android.location.Location getLocation() { return null; }

    default String getMacAddress() { return null; }

}
