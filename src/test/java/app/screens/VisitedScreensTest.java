/*
 * Drives a NodeTreeWrapper through screens being shown and left, then takes report steps from it
 * repeatedly. Each take returns the screens left since the last take plus the one still shown. A
 * screen that is still shown reappears in later takes until it is left, and after that once more.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import network.model.ReportStep;

import org.junit.Test;

/** The visited screens' buffer: each screen once, in order, the one shown until it is left. */
public class VisitedScreensTest {
    private static List<String> names(List<ReportStep> steps) {
        List<String> names = new ArrayList<>();
        for (ReportStep step : steps) {
            names.add(step.getName());
        }
        return names;
    }

    @Test
    public void aReportTakesTheLeftScreensOnceAndTheShownOneUntilItIsLeft() {
        NodeTreeWrapper screens = new NodeTreeWrapper();
        screens.onScreenShown("LoginActivity");
        screens.onScreenShown("HomeActivity");
        // The second onScreenLeft comes with no screen shown, and the result shows it adds no
        // step.
        screens.onScreenLeft();
        screens.onScreenLeft();
        screens.onScreenShown("NotificationActivity");

        List<ReportStep> first = screens.takeSteps();
        assertEquals(java.util.Arrays.asList("LoginActivity", "HomeActivity", "NotificationActivity"), names(first));
        assertEquals(true, first.get(0).getEndTime() >= first.get(0).getStartTime());
        // Only the screen still shown carries over, and the two left ones are gone after the first
        // take.
        assertEquals(java.util.Arrays.asList("NotificationActivity"), names(screens.takeSteps()));
        screens.onScreenLeft();
        screens.onScreenLeft();
        // Once left, the screen is reported a final time, and the take after that is empty.
        assertEquals(java.util.Arrays.asList("NotificationActivity"), names(screens.takeSteps()));
        assertEquals(0, screens.takeSteps().size());
    }
}
