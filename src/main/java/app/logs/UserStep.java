package app.logs;

/**
 * One step the user took on a screen (a gesture on a view), as the repro steps keep it.
 */
public final class UserStep {
    private long time;
    private String stepType;
    private String message;
    /**
     * Null until setArgs is called; a step can be kept without args.
     */
    private Args args;

    public void setTime(long time) {
        this.time = time;
    }

    public String getStepType() {
        return stepType;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    /** What the step was done on: the gesture, the view's text and class, and its screen. */
    public static final class Args {
        /**
         * Final, so a changed step needs a new Args.
         */
        private final String gesture;
        private final String viewText;
        private final String viewClass;
        private final String screenClass;

        /**
         * None of the four is checked; any may be null.
         */
        public Args(String gesture, String viewText, String viewClass, String screenClass) {
            this.gesture = gesture;
            this.viewText = viewText;
            this.viewClass = viewClass;
            this.screenClass = screenClass;
        }
    }
}
