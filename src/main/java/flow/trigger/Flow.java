/*
 * Contract for event-driven flows: accept takes a TimedSpan and returns a boolean, and resolve
 * returns a matched span or null.
 */
package flow.trigger;

import app.span2.TimedSpan;

public interface  Flow {

    public TimedSpan resolve();

    public boolean accept(TimedSpan event);
}
