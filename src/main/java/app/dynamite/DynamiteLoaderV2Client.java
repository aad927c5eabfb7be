/*
 * Binder proxy for the second version of the module-loader interface. Both methods write the same
 * fields in the same order (interface, string, int, interface) and differ only in transaction
 * code, 3 or 2.
 */
package app.dynamite;

import remote.RemoteObjectUnwrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Client extends binder.RemoteProxyBase {
    public DynamiteLoaderV2Client(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final dynamic.ObjectWrapper loadModuleV2WithFallback(dynamic.ObjectWrapper2 wrapper1, String string, int num, dynamic.ObjectWrapper2 wrapper2) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        parcel3.writeInt(num);
        binder.ParcelHelper.writeInterface(parcel3, wrapper2);

        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 3));
    }

    public final dynamic.ObjectWrapper getModuleVersionV2(dynamic.ObjectWrapper2 wrapper1, String string, int num, dynamic.ObjectWrapper2 wrapper2) throws RemoteException {
        Parcel parcel3 = obtainRequest();
        binder.ParcelHelper.writeInterface(parcel3, wrapper1);
        parcel3.writeString(string);
        parcel3.writeInt(num);
        binder.ParcelHelper.writeInterface(parcel3, wrapper2);

        // Transaction codes belong to the interface named by the descriptor, so this code 2 is
        // separate from code 2 in DynamiteLoaderClient.
        return RemoteObjectUnwrapper.unwrap(transactForReply(parcel3, 2));
    }
}
