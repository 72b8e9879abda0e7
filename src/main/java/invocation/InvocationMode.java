/*
 * Enumerates the invocation triggers: none, shake, floating button, screenshot and multi-finger
 * swipes.
 */
package invocation;

public enum InvocationMode {
    NONE,
    SHAKE,
    FLOATING_BUTTON,
    SCREENSHOT,
    TWO_FINGER_SWIPE_LEFT,
    THREE_FINGER_SWIPE_LEFT
}
