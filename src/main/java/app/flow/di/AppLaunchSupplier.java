package app.flow.di;

import app.sdk.di.Provider;
import app.flow2.ChildScreens;

/**
 * The app-launch use case, resolved on each call.
 */
public final class AppLaunchSupplier implements Provider {

    @Override
    public ChildScreens invoke() {
        return ServiceLocator.instance.getAttributeProvider();
    }
}
