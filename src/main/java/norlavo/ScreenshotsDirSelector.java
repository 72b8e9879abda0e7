package norlavo;

import java.io.File;

/**
 * Picks the screenshots zip of a session directory as the upload body, despite the name.
 */
final class ScreenshotsDirSelector extends Kc.o_2 implements Jc.l_2 {
    public static final ScreenshotsDirSelector INSTANCE = new ScreenshotsDirSelector();

    ScreenshotsDirSelector() {
        super(1);
    }

    public final File getScreenshotsDir(SessionDir dir) {
        Kc.n_2.f(dir, "dir");
        return dir.getScreenshotsZipFile();
    }

    @Override
    public Object invoke(Object obj) {
        return getScreenshotsDir((SessionDir) obj);
    }
}
