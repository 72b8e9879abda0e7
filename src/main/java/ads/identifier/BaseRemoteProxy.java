/*
 * Shared binder plumbing for proxies: createRequestParcel starts a request with the interface
 * token, and transactAndRead sends it and returns the reply for the subclass to read and recycle.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseRemoteProxy implements IInterface
{
    private final IBinder binder;
    private final String descriptor;

    protected BaseRemoteProxy(final IBinder binder, final String s) {
        this.binder = binder;
        // The interface token is fixed, whatever descriptor is passed in.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * The request parcel is always recycled, so callers must not touch it afterwards, and on
     * success the reply belongs to the caller. Flags 0 makes the call synchronous, and
     * readException rethrows any exception the remote side wrote into the reply.
     */
    protected final Parcel transactAndRead(final int code, final Parcel parcel) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, reply, 0);
            reply.readException();
        }
        catch (RuntimeException e) {
            reply.recycle();
            throw e;
        }
        finally {
            parcel.recycle();
        }
        return reply;
    }
}
