/*
 * Runs each screenshot request on the DbExecutor queue named "screenshot" instead of on the
 * calling thread.
 */
package app.screenshot;

import concurrent.DbExecutor;

public final class DefaultScreenshotRequestHandler implements ScreenshotRequestHandler {
    public static final DefaultScreenshotRequestHandler INSTANCE = new DefaultScreenshotRequestHandler();

    private DefaultScreenshotRequestHandler() {
    }

    private static final void handle$lambda$0(ScreenshotRequest request) {
        request.start();
    }

    @Override
    public void handle(final ScreenshotRequest request) {
        // start() is handed to that queue as a task rather than being called directly by handle.
        DbExecutor.execute("screenshot", new Runnable() {
            @Override
            public final void run() {
                DefaultScreenshotRequestHandler.handle$lambda$0(request);
            }
        });
    }
}
