/*
 * An Operation that, given a base directory, builds the SessionDir for its stored session id,
 * calls cleanUp on it and returns Unit.
 */
package norlavo;

import app.fileops.Operation;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SessionDeleteAction implements Operation {
    private final String sessionId;

    public SessionDeleteAction(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    public void deleteSession(File input) {
        Intrinsics.checkNotNullParameter(input, "input");
        new SessionDir(sessionId, input).cleanUp();
    }

    @Override
    public Object invoke(Object input) {
        // The input must be a File; any other type fails at the cast.
        deleteSession((File)input);
        return Unit.INSTANCE;
    }
}
