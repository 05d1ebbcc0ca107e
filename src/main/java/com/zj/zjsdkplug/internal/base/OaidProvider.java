package com.zj.zjsdkplug.internal.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The OAID of one phone maker's id service. A maker's service is there when its package is
 * installed; the id itself comes through the service's binder (the deviceid proxies).
 */
public class OaidProvider {
    protected final Context context;
    private final String name;
    private final String servicePackage;
    protected volatile String oaid;

    /**
     * Without a context, isSupported is always false.
     */
    public OaidProvider() {
        this(null, "", "");
    }

    public OaidProvider(Context context, String name, String servicePackage) {
        this.context = context;
        this.name = name;
        this.servicePackage = servicePackage;
    }

    public boolean isSupported() {
        if (context == null || servicePackage == null || servicePackage.isEmpty()) {
            return false;
        }
        // A service counts as supported only when its package is installed. Flag 0 asks for no
        // extra package details.
        try {
            context.getPackageManager().getPackageInfo(servicePackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Stays null unless the protected field is set. Because the field is volatile, a write from
     * another thread is seen here.
     */
    public String getOAID() {
        return oaid;
    }
}
