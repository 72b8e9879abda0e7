package files;

import app.lifecycle.ActivityInfo;

/**
 * The bus of the screenshots' analytics events, which the replay's monitor subscribes to.
 */
public final class FileProvider2 extends ActivityInfo {
    /**
     * The only instance, since the constructor is private.
     */
    public static final FileProvider2 DEFAULT = new FileProvider2();

    private FileProvider2() {
    }
}
