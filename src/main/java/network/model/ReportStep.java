/*
 * Describes one step of a report. The name and start and end times are fixed at construction,
 * while the State and the screenshot reference can be set later and start as null.
 */
package network.model;

import com.instabug.library.model.State;

public class ReportStep {

    private long startTime;

    private long endTime;
    private State state;


    private String name;

    /** The screen's screenshot (a file path, or the file's name in its report), or null. */
    private String screenshot;

    /**
     * Both times are stored as given, with no check on their order.
     */
    public ReportStep(long startTime, long endTime, String name) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
    }


    public long getStartTime() {
        return this.startTime;
    }

    public void setState(State state) {
        this.state = state;
    }


    public long getEndTime() {
        return this.endTime;
    }

    public State getState() {
        return this.state;
    }

    public String getName() {
        return this.name;
    }

    public String getScreenshot() {
        return this.screenshot;
    }

    /**
     * Replaces any earlier screenshot reference. Null is accepted.
     */
    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
}
