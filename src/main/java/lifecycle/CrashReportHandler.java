package lifecycle;

import android.content.Context;

import parsing.CrashParser;

/** Handles a fatal crash at the moment it happens. */
public interface CrashReportHandler {
    /**
     * Gets the parsed crash and a context, and may throw any exception.
     */
    void handleCrash(CrashParser parser, Context context) throws Exception;
}
