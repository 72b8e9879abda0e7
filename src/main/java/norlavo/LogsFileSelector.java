package norlavo;

import java.io.File;

/**
 * Picks the logs file of a session directory as the upload body.
 */
final class LogsFileSelector extends Kc.o_2 implements Jc.l_2 {
    public static final LogsFileSelector INSTANCE = new LogsFileSelector();

    LogsFileSelector() {
        super(1);
    }

    public final File getLogsFile(SessionDir dir) {
        Kc.n_2.f(dir, "dir");
        return dir.getLogsCpFile();
    }

    @Override
    public Object invoke(Object obj) {
        return getLogsFile((SessionDir) obj);
    }
}
