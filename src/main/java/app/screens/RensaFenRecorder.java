package app.screens;

import java.io.File;
import java.util.List;

import app.services.ServiceLocator;

import network.model.ReportStep;

import repro.ReproSessionListener;
import repro.ReproState;

/**
 * The repro steps a report takes: the visited screens (NodeTreeWrapper), each with the screenshot
 * the pipeline took when it was shown while the repro-steps session was recording.
 */
public final class RensaFenRecorder {
    private final NodeTreeWrapper screens;
    private final ReproSessionListener dispatcher;

    public RensaFenRecorder(NodeTreeWrapper screens, ReproSessionListener dispatcher) {
        this.screens = screens;
        this.dispatcher = dispatcher;
    }

    /** The steps for a new report; the session's steps start over after it. */
    public List<ReportStep> takeSteps() {
        List<ReportStep> steps = screens.takeSteps();
        // Screenshots are attached, and the session reset, only while recording; otherwise the
        // steps go out without screenshots.
        if (dispatcher.getCurrentReport() == ReproState.RECORDING) {
            for (ReportStep step : steps) {
                // Looked up by the step's screen name and start time; a step with no screenshot
                // gets a null path.
                File screenshot = ServiceLocator.getNetworkRequester().getScreenshot(step.getName(), step.getStartTime());
                step.setScreenshot(screenshot == null ? null : screenshot.getPath());
            }
            // Reset after the steps are taken, so the next report starts from an empty session.
            dispatcher.reset();
        }
        return steps;
    }
}
