/*
 * Stateless singleton function that picks a session directory's logs file, passed to the upload
 * request builder so that the logs request sends that file.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

final class LogsFileSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LogsFileSelector INSTANCE = new LogsFileSelector();

    LogsFileSelector() {
        super(1);
    }

    public final File getLogsFile(SessionDir dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        return dir.getLogsCpFile();
    }

    @Override
    public Object invoke(Object obj) {
        return getLogsFile((SessionDir) obj);
    }
}
