package app.screens;

import java.util.ArrayList;
import java.util.List;

import network.model.ReportStep;

/**
 * The screens the user went through (the visited screens of the repro steps), kept for the next
 * report: each screen is a step with its name and the time it was shown until it was left.
 */
public final class NodeTreeWrapper {
    private final List<ReportStep> steps = new ArrayList<>();
    private String currentScreen;
    private long shownAt;

    /** A screen came to the front; the one shown before, if any, was left then. Gives its start. */
    public synchronized long onScreenShown(String screenName) {
        // Closing the previous screen first records it as a step that ends now, so screens shown
        // one after another never overlap and none is lost.
        onScreenLeft();
        currentScreen = screenName;
        shownAt = System.currentTimeMillis();
        return shownAt;
    }

    public synchronized void onScreenLeft() {
        if (currentScreen != null) {
            // A second call with no screen shown in between adds nothing, since currentScreen is
            // already null.
            steps.add(new ReportStep(shownAt, System.currentTimeMillis(), currentScreen));
            currentScreen = null;
        }
    }

    /**
     * The screens visited since the last report, up to the one shown now, for a new report; the
     * left ones are handed on once, the one shown stays until it is left.
     */
    public synchronized List<ReportStep> takeSteps() {
        List<ReportStep> taken = new ArrayList<>(steps);
        steps.clear();
        if (currentScreen != null) {
            // The shown screen goes out with now as its end but stays current, so a later take or
            // leave reports it again with the same start.
            taken.add(new ReportStep(shownAt, System.currentTimeMillis(), currentScreen));
        }
        return taken;
    }
}
