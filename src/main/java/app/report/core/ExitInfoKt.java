package app.report.core;

import java.io.InputStream;

import kotlin.jvm.functions.Function1;

/** The questions the ANR code asks of an exit record. */
public final class ExitInfoKt {
    /** ApplicationExitInfo.REASON_ANR. */
    private static final int REASON_ANR = 6;
    /** RunningAppProcessInfo.IMPORTANCE_FOREGROUND. */
    private static final int IMPORTANCE_FOREGROUND = 100;

    private ExitInfoKt() {
    }

    public static boolean isAnr(OSExitInfo info) {
        return info.getReason() == REASON_ANR;
    }

    /**
     * Same test as isAnr, under a second name.
     */
    public static boolean isInternalReasonSix(OSExitInfo info) {
        return isAnr(info);
    }

    /**
     * Only the foreground importance counts; every other importance gives false.
     */
    public static boolean isImportanceForeground(OSExitInfo info) {
        return info.getImportance() == IMPORTANCE_FOREGROUND;
    }

    /** Hands the record's trace to the reader; false when the record has no trace. */
    public static boolean readTraceStream(OSExitInfo info, Function1 reader) {
        // The supplier gives null when no trace can be opened, so the reader is never handed null.
        InputStream trace = info.getTraceStream().invoke();
        if (trace == null) {
            return false;
        }
        reader.invoke(trace);
        return true;
    }
}
