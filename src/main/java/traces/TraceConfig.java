package traces;

/**
 * A trace kept for an APM session, under the id of its kind.
 */
public interface TraceConfig {
    /**
     * The id of the trace's kind, under which the trace is kept.
     */
    String getId();
}
