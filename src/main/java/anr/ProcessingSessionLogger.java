/*
 * Stateless singleton step that logs each session directory's name as it enters migration. It runs
 * after sorting, so log lines appear newest first, each ahead of that session's validation logs.
 */
package anr;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import logging.Logger;

import kotlin.Pair;
import kotlin.Unit;

import java.io.File;

final class ProcessingSessionLogger extends Lambda implements Function1 {
    public static final ProcessingSessionLogger INSTANCE;

    public final void logProcessingSession(Pair record) {
        Logger.logInfo("ANRs-V2 -> Processing session " + ((File) record.getFirst()).getName());
    }

    @Override
    public Object invoke(Object record) {
        logProcessingSession((Pair) record);
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ProcessingSessionLogger();
    }

    ProcessingSessionLogger() {
        super(1);
    }
}
