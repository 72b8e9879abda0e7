/*
 * Server-side base for Binder interfaces: it registers itself as the local implementation for its
 * descriptor, then routes each incoming transaction to the subclass's dispatchTransact.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions that the base Binder may
        // consume. User codes must carry the matching interface token, or enforceInterface rejects
        // the call before dispatch.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Reached for user codes and for system codes the base class left unhandled.
        return dispatchTransact(code, data, reply, flags);
    }

    // Handles a transaction that the base Binder did not consume.
    protected abstract boolean dispatchTransact(
            int code, Parcel data, Parcel reply, int flags);
}
