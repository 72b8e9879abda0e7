package app.task;

import com.instabug.library.internal.dataretention.a_2;
import com.instabug.library.internal.dataretention.core.b_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class CompositeTask
        implements Task {

    private final Collection tasks;

    public CompositeTask(
            b_2 head,
            b_2... rest
    ) {
        // A lone head is held in an immutable singleton; otherwise a list keeps head first, then
        // rest in order.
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
        a_2.a_3 router = a_2.a();
        // Tasks are handed to the router in construction order before the final call chain runs.
        for (Object task : tasks) {
            router.a((b_2) task);
        }
        // Disposal comes last, after all tasks are registered.
        router.b().b()
                .dispose();
    }
}
