/*
 * Holds one value of any type, set at construction and never changed.
 */
package imaging;

/**
 * A captured picture.
 */
public final class CaptureResult {
    private final Object value;

    public CaptureResult(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}
