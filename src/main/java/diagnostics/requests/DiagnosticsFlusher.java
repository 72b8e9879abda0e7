/*
 * Counts calls that report one specific source file name. Once that count reaches five, the chat
 * flag in the feedback config is switched on.
 */
package diagnostics.requests;

import app.config.FeedbackConfig;
import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsFlusher {
    /**
     * Shared across all calls and never reset here.
     */
    private static int flushCount;
    public final static DiagnosticsFlusher instance;

    private DiagnosticsFlusher() {
    }

    // Counts calls for DiagnosticsDbManager.kt; from the fifth one on, the config flag is switched on
    public static final void onSourceFile(String sourceFile) {
        // The count rises only for a matching name. For example, the fifth matching call makes it
        // 5, 5 < 5 is false, so the flag is set; every later match sets it again.
        if (Intrinsics.areEqual(sourceFile, "DiagnosticsDbManager.kt") && ((DiagnosticsFlusher.flushCount = DiagnosticsFlusher.flushCount + 1) < 5) == false) {
            boolean enabled = true;
            FeedbackConfig config = FeedbackConfig.getInstance();
            // With no config instance, the call does nothing.
            if (config != null) {
                config.setChatEnabled(enabled);
            }
        }
    }

    static {
        instance = new DiagnosticsFlusher();
    }
}
