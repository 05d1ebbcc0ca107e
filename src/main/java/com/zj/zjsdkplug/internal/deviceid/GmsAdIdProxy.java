/*
 * Reads an advertising id over a raw binder and exposes it as the OAID. getOaid delegates to
 * getAdvertisingId, which sends transaction 1. isSupported goes through setTrackingLimited(true),
 * which sends transaction 2 carrying the flag 1 on every check.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.idprovider.IdBinderProxy;

/**
 * Proxy for Google Play Service.
 */
public class GmsAdIdProxy extends IdBinderProxy {

    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public GmsAdIdProxy(IBinder idBinder) {
        super(idBinder);
    }

    @Override
    public String getOaid() throws RemoteException {
        return getAdvertisingId();
    }

    /**
     * Returns true only when the service handles transaction 2 and replies with a nonzero int.
     */
    public boolean setTrackingLimited(boolean trackLimited) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean setLimited = false;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The boolean is sent as an int: 1 for true, 0 for false.
            data.writeInt(trackLimited ? 1 : 0);
            if (binder.transact(2, data, reply, 0)) {
                reply.readException();
                if (reply.readInt() != 0) {
                    setLimited = true;
                }
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return setLimited;
    }

    @Override
    public boolean isSupported() throws RemoteException {
        // True when transact returns false or the service replies 0; false only for a nonzero
        // reply.
        return !setTrackingLimited(true);
    }

    public final String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // An unhandled transaction gives a null id.
            if (!binder.transact(1, data, reply, 0)) {
                return null;
            }
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
