package com.zj.zjsdkplug.internal.idprovider;

public class IdBinderProxy {
    public IdBinderProxy(android.os.IBinder p0) {
    }

    public String getOaid() { return null; }

    public boolean isSupported() { return false; }

    public String getSsoid(String pkgName, String appId, String key) { return null; }

    public boolean binder;

}
