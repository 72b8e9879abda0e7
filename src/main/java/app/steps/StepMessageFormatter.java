package app.steps;

/**
 * The sentence a repro step shows, e.g. "Tap in "Send" of type Button (id send) in MainActivity".
 */
public final class StepMessageFormatter {
    private StepMessageFormatter() {
    }

    public static String format(String gesture, String viewClass, String resourceName, String viewText, String screenClass) {
        StringBuilder message = new StringBuilder(gesture);
        // Text and id are left out when null; e.g. ("Tap", "Button", null, null, "Main") gives
        // "Tap of type Button in Main". A null class is appended as "null".
        if (viewText != null) {
            message.append(" in \"").append(viewText).append('"');
        }
        message.append(" of type ").append(viewClass);
        if (resourceName != null) {
            message.append(" (id ").append(resourceName).append(')');
        }
        return message.append(" in ").append(screenClass).toString();
    }
}
