/*
 * Client-side proxy that calls a remote advertising-ID service over a binder, writing each request
 * into a parcel and reading the answer from the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AdvertisingIdProxy extends BaseRemoteProxy implements AdvertisingIdService
{
    AdvertisingIdProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // Code 1 sends only the interface token and the reply holds the ID string. The reply is
        // recycled here because transactAndRead hands it over to the caller.
        final Parcel reply = this.transactAndRead(1, this.createRequestParcel());
        final String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(final boolean enabled) throws RemoteException {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeBoolean(requestParcel, enabled);
        final Parcel reply = this.transactAndRead(2, requestParcel);
        final boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
