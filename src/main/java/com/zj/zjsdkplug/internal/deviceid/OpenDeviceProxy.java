/*
 * Reads an identifier from a service over a raw binder under the DESCRIPTOR token. getOaid sends
 * transaction 1 and reads a string. isSupported returns the result of isLimitTrack, which sends
 * transaction 2. Parcels are recycled in finally on every path.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.idprovider.IdBinderProxy;

/**
 * Proxy for the OpenDeviceIdentifierService.
 */

public class OpenDeviceProxy extends IdBinderProxy {

    public static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    public OpenDeviceProxy(IBinder idBinder) {
        super(idBinder);
    }

    @Override
    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // An unhandled transaction yields a null id instead of an exception.
            if (!binder.transact(1, data, reply, 0)) {
                return null;
            }
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        // True when transaction 2 is not handled or the service replies 0; false only when it
        // replies with a nonzero int.
        return isLimitTrack();
    }

    public final boolean isLimitTrack() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Starts true, so a service that ignores transaction 2 leaves the result true.
        boolean trackLimited = true;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (binder.transact(2, data, reply, 0)) {
                reply.readException();
                // A nonzero reply is the only case that returns false.
                if (reply.readInt() != 0) {
                    trackLimited = false;
                }
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return trackLimited;
    }

}
