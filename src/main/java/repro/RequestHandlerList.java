package repro;

import android.app.Activity;

import attachments.AttachmentRegistry;

import java.util.List;

/**
 * The pipeline's parts as one event source: each event goes to every part, in the list's order.
 */
public final class RequestHandlerList implements ReproEventSource {
    private final List<ReproEventSource> handlers;

    public RequestHandlerList(List handlers) {
        // The list is kept, not copied, so later changes to it reach later events.
        this.handlers = handlers;
    }

    /** Repro steps are on while the SDK's settings have the REPRO_STEPS feature on. */
    static boolean reproStepsOn() {
        // Read at each call, so a settings change applies from the next screen.
        return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
    }

    @Override
    public void update(Object configuration) {
        // If a part throws, the parts after it don't get this event.
        for (ReproEventSource handler : handlers) {
            handler.update(configuration);
        }
    }

    @Override
    public void onScreenShown(Activity activity, String screen, long shownAt) {
        for (ReproEventSource handler : handlers) {
            handler.onScreenShown(activity, screen, shownAt);
        }
    }
}
