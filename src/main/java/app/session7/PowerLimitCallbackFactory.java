/*
 * Builds a PowerLimitCallback bound to the CacheModel it is given. create casts its argument to
 * CacheModel, and createLimiter rejects null.
 */
package app.session7;

import kotlin.jvm.internal.Intrinsics;

import app.factory.Factory;

import app.model.CacheModel;

public final class PowerLimitCallbackFactory implements Factory {
    @Override // app.factory.Factory
    public Object create(Object argument) {
        return createLimiter((CacheModel) argument);
    }

    public PowerLimitCallback createLimiter(CacheModel type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new PowerLimitCallback(type);
    }
}
