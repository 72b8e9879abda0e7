package visualsteps;

import com.instabug.bug.BugReportManager;

import feedback.model.Report;

import java.io.File;
import java.util.ArrayList;

import network.model.ReportStep;

/**
 * The visual user steps of the report being written: its visited screens that carry a screenshot
 * (kept with the report's files when the report starts, see BugReportManager).
 */
public final class VisualUserStepsStore {
    private VisualUserStepsStore() {
    }

    public static ArrayList<VisualUserStep> getSteps() {
        ArrayList<VisualUserStep> steps = new ArrayList<>();
        Report report = BugReportManager.getInstance().getCurrentReport();
        if (report != null) {
            for (ReportStep step : report.getSteps()) {
                // Steps without a screenshot are left out. A new list is built on every call.
                if (step.getScreenshot() != null) {
                    steps.add(new VisualUserStep(step.getName(), step.getScreenshot()));
                }
            }
        }
        return steps;
    }

    /** Takes the step whose screenshot this is, and the screenshot, out of the report. */
    public static void removeStep(String screenshotPath) {
        Report report = BugReportManager.getInstance().getCurrentReport();
        if (report == null || screenshotPath == null) {
            return;
        }
        // Steps match on their screenshot value, attachments only on the file's name. Every
        // attachment of that name goes, whatever its folder.
        report.getSteps().removeIf(step -> screenshotPath.equals(step.getScreenshot()));
        report.getAttachments().removeIf(file -> screenshotPath.equals(new File(file).getName()));
    }

    /** Nothing is held: the steps are the current report's. */
    public static void release() {
    }
}
