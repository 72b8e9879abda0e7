/*
 * Builds a new snapshot sender through this package's ServiceLocator on each invoke.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.trace5.CpMilaTiaHandler;

public final class SnapshotSenderProvider implements Provider {

    @Override
    public final CpMilaTiaHandler invoke() {
        return ServiceLocator.INSTANCE.createSnapshotSender();
    }
}
