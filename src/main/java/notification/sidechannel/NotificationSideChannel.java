/*
 * Binder interface for asking another process to cancel notifications by package, id and tag.
 * asInterface returns the object itself when the binder lives in this process; otherwise it wraps
 * the binder in a Proxy. The Proxy writes each call into a Parcel under the interface descriptor
 * and sends it one-way. When a transaction is not delivered, the Proxy hands the call to the
 * static default implementation if one is set.
 */
package notification.sidechannel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    abstract class Stub extends Binder implements NotificationSideChannel {
        public static NotificationSideChannel asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // Returns non-null only when the binder is a local object registered under this
                // descriptor.
                IInterface localInterface = binder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
                // A local object of another type is also wrapped in a Proxy instead of being cast.
                return localInterface != null && localInterface instanceof NotificationSideChannel ? (NotificationSideChannel) localInterface : new NotificationSideChannel.Stub.Proxy(binder);
            }
        }

        public static NotificationSideChannel getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy implements NotificationSideChannel {
            public IBinder mRemote;
            /**
             * Static, so every Proxy shares it. It stays null unless assigned elsewhere, and then
             * undelivered calls are dropped.
             */
            public static NotificationSideChannel sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void cancelAll(String pkg) throws RemoteException {
                // Parcels come from a pool; the finally block recycles this one even when transact
                // throws.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    // Code 3 identifies cancelAll. The receiver must read the descriptor and pkg
                    // in the order written here.
                    _data.writeString(pkg);
                    // One-way call; falls back to the default implementation when not delivered
                    if (this.mRemote.transact(3, _data, null, 1) || NotificationSideChannel.Stub.getDefaultImpl() == null) {
                        return;
                    }

                    NotificationSideChannel.Stub.getDefaultImpl().cancelAll(pkg);
                } finally {
                    _data.recycle();
                }

            }

            @Override
            public void cancel(String pkg, int id, String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    _data.writeString(pkg);
                    _data.writeInt(id);
                    _data.writeString(tag);
                    // Code 2 identifies cancel, and flag 1 makes the call one-way, so no reply
                    // parcel is passed. The receiver must read pkg, id and tag in the order
                    // written above.
                    if (this.mRemote.transact(2, _data, null, 1) || NotificationSideChannel.Stub.getDefaultImpl() == null) {
                        return;
                    }

                    NotificationSideChannel.Stub.getDefaultImpl().cancel(pkg, id, tag);
                } finally {
                    _data.recycle();
                }

            }
        }
    }
    void cancelAll(String pkg) throws RemoteException;

    void cancel(String pkg, int id, String tag) throws RemoteException;
}
