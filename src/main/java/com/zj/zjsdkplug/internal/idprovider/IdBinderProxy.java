package com.zj.zjsdkplug.internal.idprovider;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client side of a phone maker's device-id service reached through its binder: each maker's
 * proxy writes the service's own transactions.
 */
public abstract class IdBinderProxy implements IInterface {
    public final IBinder binder;

    public IdBinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * The base answers are a null id, unsupported and a null ssoid. Each maker's proxy overrides
     * them with its own transactions.
     */
    public String getOaid() throws RemoteException {
        return null;
    }

    public boolean isSupported() throws RemoteException {
        return false;
    }

    public String getSsoid(String pkgName, String appId, String key) throws RemoteException {
        return null;
    }
}
