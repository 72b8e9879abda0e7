/*
 * Maps a session directory to its analytics.txt file. invoke is the untyped entry point and casts
 * its input, so anything other than a SessionDirectory fails with a ClassCastException.
 */
package app.monitoring;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import app.fileops.FileSelector2;

public final class SessionAnalyticsFileMapper implements FileSelector2 {
    public File toFile(SessionDirectory sessionDirectory) {
        Intrinsics.checkNotNullParameter(sessionDirectory, "input");
        return sessionDirectory.getAnalyticsFile();
    }

    @Override
    public Object invoke(Object input) {
        return toFile((SessionDirectory) input);
    }
}
