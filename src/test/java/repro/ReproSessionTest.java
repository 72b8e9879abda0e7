/*
 * Records screen steps in the StepsExecutorImpl singleton through start, pause and disable,
 * reading their titles back through ReproItem.
 */
package repro;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The repro-steps session keeps steps only while it records; turned off, it drops them and stays idle. */
public class ReproSessionTest {
    private static List<String> titles(ReproSession session) {
        List<String> titles = new ArrayList<>();
        for (Object item : session.getPendingItems()) {
            titles.add(((ReproItem) item).getTitle());
        }
        return titles;
    }

    @Test
    public void stepsAreKeptOnlyWhileRecording() {
        // A direct executor, so each saveReport takes effect before the next line.
        ReproSession session = StepsExecutorImpl.getInstance(Runnable::run);
        session.saveReport("LoginActivity", null, "1", null);
        session.start();
        session.saveReport("HomeActivity", null, "2", null);
        session.pause();
        session.saveReport("NotificationActivity", null, "3", null);
        // Only the step saved between start and pause is kept.
        assertEquals(Arrays.asList("HomeActivity"), titles(session));
        assertEquals(ReproState.PAUSED, session.getCurrentReport());

        // While disabled, start neither records nor leaves the idle state, and pending steps are
        // dropped.
        session.setEnabled(false);
        session.start();
        assertEquals(ReproState.IDLE, session.getCurrentReport());
        assertEquals(0, session.getPendingItems().size());
        // Re-enabled so the shared singleton is on again for other tests.
        session.setEnabled(true);
    }
}
