/*
 * Defines a screenshot request, with its listener and activity holder, and a factory that
 * assembles ScreenshotRequestImpl from ScreenshotArgs. The factory wraps the activity in an
 * ActivityHolder and picks the capture strategy from the type in the args.
 */
package app.screenshot;

import app.activityref.ActivityHolder;

import screenshot.ScreenshotRequestListener;

public interface ScreenshotRequest {
    public static final Factory FACTORY = Factory.INSTANCE;

    ScreenshotRequestListener.ScreenshotCallback getListener();

    ActivityHolder getActivityRef();

    void start();

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final ScreenshotRequest create(ScreenshotArgs args) {
            // Mask 3 selects the default views filter and node transformer provider.
            HierarchyExtractor hierarchyExtractor = HierarchyExtractor.Factory.createDefault$default(HierarchyExtractor.FACTORY, null, null, 3, null);
            ActivityHolder activityRef = new ActivityHolder(args.getActivity());
            // This is never null, because unknown types or a disabled flag fall back to
            // RxCaptureStrategy.
            CaptureStrategy capturingStrategy = CaptureStrategy.FACTORY.create(args.getType());
            return new ScreenshotRequestImpl(args.getListener(), activityRef, capturingStrategy, hierarchyExtractor);
        }
    }
}
