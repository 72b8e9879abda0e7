package app.flow.di;

import app.sdk.di.Provider;
import app.flow2.ChildScreens;

/**
 * The use case run when the app comes to the foreground.
 */
public final class ForegroundUseCaseProvider implements Provider {

    @Override
    public ChildScreens invoke() {
        return ServiceLocator.instance.getEventProvider();
    }
}
