/*
 * Binder client for a device id service under the DESCRIPTOR token. getOaid sends transaction 1
 * and reads a string. isSupported sends transaction 3 and reads an int. Each method releases its
 * parcels in finally, whether it returns or throws.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.idprovider.IdBinderProxy;

/**
 * Proxy for the Zui device id service.
 */

public class ZuiIdProxy extends IdBinderProxy {

    public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

    public ZuiIdProxy(IBinder idBinder) {
        super(idBinder);
    }

    @Override
    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // If the service does not handle transaction 1, the result is a null id.
            if (!binder.transact(1, data, reply, 0)) {
                return null;
            }
            // Rethrows a remote exception stored in the reply before the id is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isSupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Remains false when the transaction is unhandled, so only an explicit nonzero reply means
        // supported.
        boolean supported = false;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (binder.transact(3, data, reply, 0)) {
                reply.readException();
                int intResult = reply.readInt();
                if (intResult != 0) {
                    supported = true;
                }
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return supported;
    }
}
