package report;

import app.di.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class ReportHashKt {
    /**
     * The character limit for the logType of a {@link JsonConvertible}.
     */
    public static final int logLimit(@NotNull JsonConvertible jsonConvertible) {
        Intrinsics.checkNotNullParameter(jsonConvertible, "<this>");
        return ServiceLocator.getDispatcher().getLogLimit(jsonConvertible.getLogType());
    }
}
