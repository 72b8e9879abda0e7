/*
 * Enumerates the three stop options, with no fields or behavior of their own.
 */
package support;

public enum StopMode {
    STOP_DELETE,
    STOP_KEEP,
    STOP_TRIM_KEEP
}
