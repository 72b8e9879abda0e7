/*
 * An Operation that maps a base directory to the SessionDir for one session id, or to null when
 * that session's directory does not exist.
 */
package norlavo;

import app.fileops.Operation;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDirectoryResolver implements Operation {
    private final String sessionId;

    public SessionDirectoryResolver(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    public SessionDir findSessionDirectory(File input) {
        Intrinsics.checkNotNullParameter(input, "input");
        SessionDir directory = new SessionDir(sessionId, input);
        // Existence is checked only at call time; the directory may be created or removed
        // afterward.
        return !directory.getDirectory().exists() ? null : directory;
    }

    @Override
    public Object invoke(Object input) {
        return findSessionDirectory((File)input);
    }
}
