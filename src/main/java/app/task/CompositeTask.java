/*
 * Task that runs one or more retention cleaners together. Each run builds a new RetentionRouter,
 * registers the cleaners in order, then collects and disposes what they report.
 */
package app.task;

import com.instabug.library.internal.dataretention.RetentionRouter;
import com.instabug.library.internal.dataretention.core.RetentionCleaner;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class CompositeTask
        implements Task {

    private final Collection tasks;

    public CompositeTask(
            RetentionCleaner head,
            RetentionCleaner... rest
    ) {
        // With only a head, an immutable singleton is kept. Otherwise a LinkedList holds head
        // first, then rest in argument order.
        if (rest.length == 0) {
            this.tasks = Collections.singleton(head);
        } else {
            this.tasks = new LinkedList();
            this.tasks.add(head);
            this.tasks.addAll(Arrays.asList(rest));
        }
    }

    @Override
    public void run() {
        RetentionRouter.Builder router = RetentionRouter.builder();
        for (Object task : tasks) {
            router.addCleaner((RetentionCleaner) task);
        }
        router.build().collectDisposals()
                .dispose();
    }
}
