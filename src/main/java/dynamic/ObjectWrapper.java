/*
 * Declares the binder interface for the IObjectWrapper descriptor.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderBase;

public interface ObjectWrapper extends IInterface {
    public abstract class Stub extends BinderBase implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * or else an ObjectWrapperProxy that forwards calls across the binder.
         */
        public static ObjectWrapper fromBinder(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
