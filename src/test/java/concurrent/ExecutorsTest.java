/*
 * Checks two executor facilities on real thread pools. The first test runs an OrderedExecutor over
 * a four-thread pool. Tasks under one key must finish in submission order even when one blocks or
 * throws, while a task under another key completes meanwhile. The second test checks three things:
 * DbExecutor returns the same named executor for a name, a throwing task leaves later tasks on the
 * first thread named for that executor, and executeOrdered runs work on an ordered-executor
 * thread.
 */
package concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {

    @Test
    public void tasksOfOneKeyRunInOrderWhileOtherKeysGoOn() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        OrderedExecutor ordered = new OrderedExecutor(pool);
        List<Integer> done = Collections.synchronizedList(new ArrayList<>());
        // Held closed so the first "a" task blocks for up to five seconds, keeping every later "a"
        // task queued behind it.
        CountDownLatch release = new CountDownLatch(1);

        ordered.executeNamed("a", () -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            done.add(0);
        });
        // A throwing task in the middle of the "a" queue; the assertions below expect the queue to
        // go on past it.
        ordered.executeNamed("a", () -> {
            throw new IllegalStateException("a failing task");
        });
        for (int i = 1; i <= 20; i++) {
            int n = i;
            ordered.executeNamed("a", () -> done.add(n));
        }
        Future<?> otherKey = ordered.submitNamed("b", () -> "b ran");
        assertEquals("b ran", otherKey.get(5, TimeUnit.SECONDS));
        // Key "b" finished while key "a" is still blocked, so nothing from "a" has been recorded
        // yet.
        assertTrue(done.isEmpty());

        release.countDown();
        // Queued behind all 22 earlier "a" tasks, so its result 21 counts task 0 plus tasks 1 to
        // 20, and the throwing task adds nothing.
        Future<?> last = ordered.submitNamed("a", () -> done.size());
        assertEquals(21, last.get(5, TimeUnit.SECONDS));
        for (int i = 0; i <= 20; i++) {
            assertEquals(Integer.valueOf(i), done.get(i));
        }
        pool.shutdown();
    }

    @Test
    public void namedExecutorKeepsItsNamedThreadThroughFailingTasks() throws Exception {
        ExecutorService named = DbExecutor.getNamedExecutor("steps");
        assertSame(named, DbExecutor.getNamedExecutor("steps"));

        named.execute(() -> {
            throw new IllegalStateException("a failing task");
        });
        // The name ends in 0, so the same first thread serves the task after the failure.
        assertEquals("IBG-steps-0", named.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS));

        CountDownLatch ran = new CountDownLatch(1);
        List<String> orderedThread = new ArrayList<>();
        DbExecutor.executeOrdered("op", () -> {
            orderedThread.add(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(orderedThread.get(0).startsWith("IBG-ordered-executor-"));
    }
}
