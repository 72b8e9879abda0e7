/*
 * Accepts a screenshot request to run; the default implementation queues its start().
 */
package app.screenshot;

public interface ScreenshotRequestHandler {
    void handle(ScreenshotRequest screenshotRequest);
}
