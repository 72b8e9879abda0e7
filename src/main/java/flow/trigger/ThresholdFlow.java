/*
 * Flags long gaps between sampled spans. accept ignores unsampled spans and stores the first
 * sampled one. Each later sampled span is compared with the previous one against the configured
 * callback threshold; it then becomes the new last span, and the result sets active. resolve
 * returns a flagged copy of the last span only while active.
 */
package flow.trigger;

import kotlin.jvm.internal.Intrinsics;
import app.span2.TimedSpan;
import app.obvazo.config.WebViewTraceConfig;

public final class ThresholdFlow implements Flow {
    private final WebViewTraceConfig configurations;

    private  TimedSpan lastEvent;


    private boolean active;

    public boolean isActive() {
        return this.active;
    }

    public ThresholdFlow( WebViewTraceConfig configurations
    ) {
        Intrinsics.checkNotNullParameter(configurations, "configurations");

        this.configurations = configurations;
    }

    @Override
    public TimedSpan resolve() {

        TimedSpan last =lastEvent;

        return last != null && isActive() == true  ? last.copyWith(Boolean.TRUE)  : null;
    }





    @Override
    public boolean accept(
             TimedSpan event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Unsampled spans pass through without touching lastEvent or active.
        if (!event.isSampled()) {
            return true;
        }
        if (lastEvent == null) {
            lastEvent = event;
            return true;
        }
        // accept returns false when the threshold was exceeded, which stops a FlowChain at this
        // flow.
        return !handleExceededThreshold(event);
    }

    private boolean handleExceededThreshold( TimedSpan event) {
        // Uses a strict greater-than, so a gap equal to the limit does not count. Example: with a
        // limit of 500 and an elapsedMillis of 600, active becomes true and accept returns false.
        boolean exceededThreshold = event.getTimeCapture().elapsedMillis(lastEvent.getTimeCapture()) > configurations.getMaxCallbackThresholdMs2();
        // lastEvent always advances, so each check compares two consecutive sampled spans, and
        // active reflects only the latest gap.
        lastEvent = event;
        active = exceededThreshold ;
        return exceededThreshold ;
    }

}
