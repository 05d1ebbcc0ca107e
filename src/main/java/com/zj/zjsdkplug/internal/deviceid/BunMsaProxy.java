/*
 * Queries an identifier service through a raw binder under the DESCRIPTOR token. Transaction 3
 * returns the id and transaction 1 returns the support flag. Parcels are recycled in finally on
 * every exit.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.idprovider.IdBinderProxy;

/**
 * Proxy for Bun Id.
 */

public class BunMsaProxy extends IdBinderProxy {
    public static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

    public BunMsaProxy(IBinder idBinder) {
        super(idBinder);
    }

    @Override
    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // An unhandled transaction yields null, not an exception.
            if (!binder.transact(3, data, reply, 0)) {
                return null;
            }
            // Surfaces a remote exception recorded in the reply before the id string is read.
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Stays false when transact returns false, so a service that ignores the call reads as
        // unsupported.
        boolean isSupported = false;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (binder.transact(1, data, reply, 0)) {
                reply.readException();
                if (reply.readInt() != 0) {
                    isSupported = true;
                }
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return isSupported;
    }
}
