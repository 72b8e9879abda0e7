/*
 * Client-side base for Binder interfaces. A subclass gets a request parcel already stamped with
 * the interface token from newRequestParcel, writes its arguments into it, then hands it to
 * transact or transactOneWay. Both calls recycle the request parcel, so the caller must not use it
 * afterwards.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String interfaceDescriptor;

    protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The token lets the receiving stub check that the call targets this interface.
        data.writeInterfaceToken(interfaceDescriptor);
        return data;
    }

    /**
     * Blocks until the remote side answers. readException rethrows any exception the remote side
     * wrote into the reply. The reply is recycled here as well, so this path only suits calls
     * whose results are not read back.
     */
    protected final void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // Sends a one-way call with the given transaction code.
    protected final void transactOneWay(int code, Parcel data) {
        // The outer catch rethrows any throwable unchanged through sneakyThrow, so a
        // RemoteException reaches callers even though no throws clause is declared.
        try {
            try {
                binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the original throwable is thrown as it is.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
