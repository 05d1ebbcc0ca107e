/*
 * Fetches an identifier for a package, app id and key from a service over a raw binder. getOaid
 * returns null unconditionally, so getSsoid is the only source of a value here.
 */
package com.zj.zjsdkplug.internal.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zj.zjsdkplug.internal.idprovider.IdBinderProxy;

/**
 * Proxy for the HeyTap OpenID service.
 */

public class HeyTapIdProxy extends IdBinderProxy {

    public HeyTapIdProxy(IBinder idBinder) {
        super(idBinder);
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getSsoid(String pkgName, String appId, String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token is written inline. The three arguments follow it in the order pkgName,
            // appId, key.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(pkgName);
            data.writeString(appId);
            data.writeString(key);
            // If the service does not handle transaction 1, the result is null; a remote exception
            // recorded in the reply is rethrown by readException.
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
}
