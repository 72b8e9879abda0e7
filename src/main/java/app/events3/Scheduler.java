package app.events3;

import Jc.a_2;

/**
 * Runs an action; callers such as EventBus rely on its timing.
 */
public interface Scheduler {
    void schedule(a_2 action);
}
