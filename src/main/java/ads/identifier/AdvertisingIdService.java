/*
 * Contract for the advertising-ID service: fetch the ID and query the limit-ad-tracking flag
 * across a binder.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface
{
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled(final boolean enabled) throws RemoteException;
}
