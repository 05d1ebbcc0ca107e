package com.zj.zjsdkplug.internal.deviceinfo;

/**
 * The device information under the holder name some callers reach it by.
 */
public class DeviceInfoHolder {

    public static class Companion {
        /**
         * Returns the same DeviceInfo singleton; this class holds no state.
         */
        public static DeviceInfo getInstance() {
            return DeviceInfo.getInstance();
        }
    }
}
