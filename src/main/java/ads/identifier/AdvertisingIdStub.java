/*
 * Turns a raw binder into an AdvertisingIdService, preferring an in-process implementation over a
 * proxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseBinderStub implements AdvertisingIdService
{
    public static AdvertisingIdService asInterface(final IBinder binder) {
        AdvertisingIdService advertisingIdService;
        if (binder == null) {
            advertisingIdService = null;
        }
        else {
            // A binder from the same process returns its own implementation here, so calls skip
            // parceling. Otherwise the binder is wrapped in AdvertisingIdProxy, and a null binder
            // gives null.
            final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (localInterface instanceof AdvertisingIdService) {
                advertisingIdService = (AdvertisingIdService)localInterface;
            }
            else {
                advertisingIdService = new AdvertisingIdProxy(binder);
            }
        }
        return advertisingIdService;
    }
}
