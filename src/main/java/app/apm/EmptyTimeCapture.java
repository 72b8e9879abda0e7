package app.apm;

/**
 * Marks a slot that no time was captured for yet.
 */
public class EmptyTimeCapture extends TimeCapture {
}
