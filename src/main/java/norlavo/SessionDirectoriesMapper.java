/*
 * An Operation that turns a base directory into one SessionDir per stored session id, in list
 * order. It passes that list to a wrapped Operation and returns that operation's result as a List.
 * Duplicate ids produce duplicate entries, and an empty id list passes an empty list on.
 */
package norlavo;

import app.fileops.Operation;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SessionDirectoriesMapper implements Operation {
    private final List sessionIds;
    private final Operation operation;

    public SessionDirectoriesMapper(List sessionsIds, Operation operation) {
        Intrinsics.checkNotNullParameter(sessionsIds, "sessionsIds");
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.sessionIds = sessionsIds;
        this.operation = operation;
    }

    public List createDirectories(File input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Iterable sessionIds = (Iterable<String>)this.sessionIds;
        // The capacity falls back to 10 only when the id collection's size is unknown.
        Collection sessionDirs = new ArrayList(CollectionsKt.collectionSizeOrDefault(sessionIds, 10));
        for (String sessionId : (Iterable<String>)sessionIds) {
            SessionDir sessionDir = new SessionDir(sessionId, input);
            sessionDirs.add(sessionDir);
        }
        // A non-List result from the wrapped operation fails at this cast; a null result is
        // returned as null.
        return (List)this.operation.invoke(sessionDirs);
    }

    @Override
    public Object invoke(Object input) {
        return createDirectories((File)input);
    }
}
