package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import com.instabug.library.model.State;

import app.fileops.PathSelector;
import app.services.ServiceLocator;
import util.ResultLoggingKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A wrapper of [ReportContributor]s that calls their [contributeToReport] methods
 * and waits for the collected futures.
 */
public final class ReportModifier {
    private final List modifiers;
    private final List futures;

    /**
     * A helper class to build [ReportModifier] instances.
     *
     * @property [filterRestricted] When false, [LogsStore]s are left out.
     */
    public static final class Builder {
        private boolean filterRestricted;

        public Builder() {
            // Contributors are kept by default; only false leaves out LogsStore instances.
            this.filterRestricted = true;
        }

        public final ReportModifier build() {
            final Iterable stores = ServiceLocator.INSTANCE.getUploaders();
            final ArrayList modifiers = new ArrayList();
            for (final Object store : stores) {
                // Uploaders that are not ReportContributors are kept here but skipped later in
                // prepare.
                if (!this.filterRestricted && store instanceof LogsStore) {
                    continue;
                }
                modifiers.add(store);
            }
            return new ReportModifier(modifiers);
        }

        public final Builder setFilterRestricted(final boolean filterRestricted) {
            this.filterRestricted = filterRestricted;
            return this;
        }
    }

    // region Private Construction
    private ReportModifier(final List modifiers) {
        this.modifiers = modifiers;
        this.futures = new ArrayList();
    }
    // endregion

    // region Behaviour
    /**
     * A non-thread-blocking function that prepares the report by forking the [contributeToReport]
     * functions of the relevant [ReportContributor]s and collecting their futures.
     *
     * @param state The [State] instance representing the report being modified.
     * @param spanSelector The [PathSelector] used to select the span.
     * @see ReportContributor#contributeToReport
     */
    public final void prepare(final State state, final PathSelector spanSelector) {
        synchronized (this) {
            Object result;
            try {
                final ArrayList contributors = new ArrayList();
                for (final Object modifier : this.modifiers) {
                    if (modifier instanceof ReportContributor) {
                        contributors.add(modifier);
                    }
                }
                for (final Object contributor : contributors) {
                    // Each contributor runs on its own executor, so this only collects the futures
                    // and does not wait.
                    this.futures.add(((ReportContributor) contributor).contributeToReport(state, spanSelector));
                }
                result = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            ResultLoggingKt.logFailure$default(result, "Error while preparing ReportModifier.", false, null, 6, null);
        }
    }

    /**
     * Finalizes the report by waiting for all collected futures.
     */
    public final void awaitAll() {
        // Shares the lock with prepare, so futures are not added while they are being waited on.
        synchronized (this) {
            Object result;
            try {
                final Iterator iterator = this.futures.iterator();
                while (iterator.hasNext()) {
                    ((Future) iterator.next()).get();
                }
                result = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            ResultLoggingKt.logFailure$default(result, "Error while finalizing ReportModifier.", false, null, 6, null);
        }
    }
    // endregion
}
