package reporting.preview;

/** A step of the visited-screens list that was tapped: its numbered title, screenshot URI and name. */
public class PreviewStep {
    /**
     * url is a URI string; ReproStepCacheModel keeps only its path.
     */
    private final String title;
    private final String url;
    private final String name;

    public PreviewStep(String title, String url, String name) {
        this.title = title;
        this.url = url;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
