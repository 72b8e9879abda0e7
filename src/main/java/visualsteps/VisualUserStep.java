package visualsteps;

/**
 * A visited screen of the report being written that carries its screenshot (the file's name in
 * the report's files).
 */
public class VisualUserStep {
    private final String screenName;
    private final String screenshotPath;

    public VisualUserStep(String screenName, String screenshotPath) {
        this.screenName = screenName;
        this.screenshotPath = screenshotPath;
    }

    public String getScreenName() {
        return screenName;
    }

    /** The step's title is the screen's name. */
    public String getTitle() {
        return screenName;
    }

    /**
     * A file name, matched against the attachments' file names by VisualUserStepsStore.removeStep.
     */
    public String getScreenshotPath() {
        return screenshotPath;
    }
}
