/*
 * Abstracts where and when the event bus runs its no-argument actions.
 */
package app.events3;

import kotlin.jvm.functions.Function0;

public interface Scheduler {
    void schedule(Function0 action);
}
