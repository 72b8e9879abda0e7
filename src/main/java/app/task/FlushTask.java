/*
 * Task holding one filter rule, fixed at construction, that hands it to FilterRuleHandler.apply
 * each time it runs.
 */
package app.task;

import app.logs.FilterRule;

import filters.FilterRuleHandler;

public class FlushTask
        implements Task {

    private final FilterRule target;

    public FlushTask(FilterRule target) {
        super();
        this.target = target;
    }

    @Override
    public void run() {
        FilterRuleHandler.apply(target);
    }
}
