/*
 * Static entry point that builds a screenshot request from ScreenshotArgs through
 * ScreenshotRequest.FACTORY.
 */
package app.screenshot;

public abstract class ScreenshotRequests {
    static {
        ScreenshotRequest.Factory factory = ScreenshotRequest.FACTORY;
    }

    public static final ScreenshotRequest create(ScreenshotArgs args) {
        return ScreenshotRequest.FACTORY.create(args);
    }
}
