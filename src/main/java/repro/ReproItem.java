/*
 * Plain mutable data holder for one repro step: a title, a file path, a summary and a state, each
 * with a getter and setter that store values without any checks.
 */
package repro;

/**
 * Mutable holder of a repro step; toString shows only the title and summary.
 */
public class ReproItem {
    private String title;
    private String filePath;
    private String summary;
    private ReproState state;

    public String getSummary() {
        return this.summary;
    }

    public ReproState getState() {
        return this.state;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setState(ReproState state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The title comes through the getter and the summary from the field directly; a null field
        // prints as the text "null".
        return getTitle() + " - " + this.summary;
    }
}
