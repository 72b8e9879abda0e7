/*
 * Combines a list of flows into one flow. resolve returns the span of the first flow, in list
 * order, whose resolve is non-null. accept passes an event to the flows in order and stops at the
 * first one that rejects it.
 */
package flow.trigger;

import kotlin.jvm.internal.Intrinsics;
import app.span2.TimedSpan;

import java.util.Iterator;
import java.util.List;

public final class FlowChain implements Flow {
    private List flows;

    public FlowChain(List flows
    ) {
        // A null list fails the Kotlin runtime null check. The list is stored by reference, so
        // later changes to it change the chain.
        Intrinsics.checkNotNullParameter(flows, "flows");


        this.flows = flows;
    }


    @Override
    public TimedSpan resolve() {
        // The matching flow's resolve runs twice: once during the search, and again to produce the
        // returned span. If no flow matches, or the list is empty, the result is null.
        Iterator iterator = flows.iterator();
        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object next = iterator.next();
            if (((Flow) next).resolve() != null) {
                found = next;
                break;
            }
        }
        Flow firstFlow = (Flow) found;
        return firstFlow != null ? firstFlow.resolve() : null;
    }


    @Override
    public boolean accept(TimedSpan event
    ) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Returns true only if every flow accepts. Flows after the first rejecting one never see
        // the event. An empty list gives true.
        int size = flows.size();
        int i = 0;
        boolean z = true;
        while (true) {
            if (i < size) {
                int i2 = i + 1;
                if (((Flow) flows.get(i)).accept(event)) {
                    i = i2;
                } else {
                    z = false;
                    break;
                }
            } else {
                break;
            }
        }
        return z;
    }
}
