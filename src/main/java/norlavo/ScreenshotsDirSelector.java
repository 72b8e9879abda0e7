/*
 * Stateless singleton function that returns a session directory's screenshots zip file, passed to
 * the upload request builder for the screenshots request.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

final class ScreenshotsDirSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ScreenshotsDirSelector INSTANCE = new ScreenshotsDirSelector();

    ScreenshotsDirSelector() {
        super(1);
    }

    public final File getScreenshotsDir(SessionDir dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        return dir.getScreenshotsZipFile();
    }

    @Override
    public Object invoke(Object obj) {
        return getScreenshotsDir((SessionDir) obj);
    }
}
