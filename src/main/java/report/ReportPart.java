/*
 * Defines a closed family of snapshot modifiers. Each subtype copies its own values into a
 * ReportSnapshotBuilder through applyTo, so a caller sets up the builder, lets a part overwrite
 * selected fields, and only then calls build().
 */
package report;

import app.di.ServiceLocator;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReportPart {
    /**
     * The private constructor means subtypes can only be nested here; nested subclasses call it
     * through the synthetic marker constructor below.
     */
    private ReportPart() {
    }

    public static final class ReportExtras extends ReportPart {
        @Nullable
        private final Long number;
        @Nullable
        private final String text;
        @Nullable
        private final List<String> items;

        public ReportExtras(@Nullable String str, @Nullable Long l, @Nullable List<String> list) {
            super(null);
            this.text = str;
            this.number = l;
            this.items = list;
        }

        @Override // report.ReportPart
        public void applyTo(@NotNull ReportSnapshot.ReportSnapshotBuilder builder) {
            Intrinsics.checkNotNullParameter(builder, "builder");
            builder.setScreenshotName(this.text);
            builder.setDurationMs(this.number);
            // Logs are copied only while the executors flag is on; otherwise the builder keeps
            // whatever logs it was constructed with.
            if (ServiceLocator.INSTANCE.getExecutors().isEnabled()) {
                builder.setLogs(this.items);
            }
        }
    }

    /**
     * Applies this part to a snapshot builder.
     */
    public abstract void applyTo(@NotNull ReportSnapshot.ReportSnapshotBuilder reportSnapshotBuilder);

    public /* synthetic */ ReportPart(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
