/*
 * Client-side binder proxy for a remote module-loader interface. Each method obtains a request
 * parcel from the base class and writes its arguments in a fixed order: an interface, a string,
 * then an int or flags, and in two methods a second interface. It then sends the parcel as a
 * transaction with a fixed code and unwraps the reply into an ObjectWrapper. The remote side reads
 * fields in the same order, so the order and types written here must not change.
 */
package app.dynamite;

import remote.RemoteObjectUnwrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderClient extends binder.RemoteProxyBase {
    public DynamiteLoaderClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final dynamic.ObjectWrapper loadModule(dynamic.ObjectWrapper2 wrapper1, String string, int num) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        parcel3.writeInt(num);

        // Sent with transaction code 4; the reply goes to RemoteObjectUnwrapper.
        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 4));
    }

    public final dynamic.ObjectWrapper loadModuleWithFlags(dynamic.ObjectWrapper2 wrapper1, String string, boolean bl, long num) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        // The boolean is written as an int, 1 for true and 0 for false, followed by the long.
        int n = bl ? 1 : 0;
        parcel3.writeInt(n);
        parcel3.writeLong(num);

        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 7));
    }


    /**
     * Same layout as loadModule with a second interface after the int, sent with code 8.
     */
    public final dynamic.ObjectWrapper loadModuleWithFallback(dynamic.ObjectWrapper2 wrapper1, String string, int num, dynamic.ObjectWrapper2 wrapper2) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        parcel3.writeInt(num);
        binder.ParcelHelper.writeInterface(parcel3, wrapper2);

        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 8));
    }

    /**
     * Same parcel layout as loadModule, but code 2 selects a different remote call.
     */
    public final dynamic.ObjectWrapper getModuleVersion(dynamic.ObjectWrapper2 wrapper1, String string, int num) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        parcel3.writeInt(num);

        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 2));
    }


}
