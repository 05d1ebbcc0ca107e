package com.obdario.common.util;

import com.obdario.control.init.ApplicationBase;

/**
 * The device's OAID as {@link MiitHelper} reads it; empty where the device has no OAID service.
 */
public class OaidUtils {

    public static String getOaid() {
        // This is a one-element array so the callback can write to it. It is read right after
        // getDeviceIds, which works only because the callback has already run by then.
        final String[] oaid = {""};
        new MiitHelper(new MiitHelper.IdsCallback() {
            @Override
            public void onIdsResult(String id) {
                // A null id is stored as "", so callers never get null.
                oaid[0] = id == null ? "" : id;
            }
        }).getDeviceIds(ApplicationBase.instance);
        return oaid[0];
    }
}
