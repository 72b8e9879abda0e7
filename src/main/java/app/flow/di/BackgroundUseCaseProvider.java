package app.flow.di;

import app.sdk.di.Provider;
import app.flow2.ChildScreens;

/**
 * The use case run when the app goes to the background.
 */
public final class BackgroundUseCaseProvider implements Provider {

    @Override
    public ChildScreens invoke() {
        return ServiceLocator.instance.getSessionProvider();
    }
}
