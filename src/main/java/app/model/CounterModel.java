package app.model;

/**
 * What an APM session kept and dropped, counted while it ran: app flows, execution traces,
 * UI traces, web views and experiments.
 */
public final class CounterModel {
    private int totalFlowCount;
    private int droppedFlowCount;
    private int totalTraceCount;
    private int droppedTraceCount;
    private int uiTraceCount;
    private int uiTraceDroppedCount;
    private int webViewCount;
    private int webViewDroppedCount;
    private int experimentCount;

    public int getTotalFlowCount() {
        return totalFlowCount;
    }

    /**
     * Setters replace the count; NetworkLogFlusherImpl adds to it by reading and setting.
     */
    public void setTotalFlowCount(int count) {
        totalFlowCount = count;
    }

    public int getDroppedFlowCount() {
        return droppedFlowCount;
    }

    public void setDroppedFlowCount(int count) {
        droppedFlowCount = count;
    }

    public int getTotalTraceCount() {
        return totalTraceCount;
    }

    public void setTotalTraceCount(int count) {
        totalTraceCount = count;
    }

    public int getDroppedTraceCount() {
        return droppedTraceCount;
    }

    public void setDroppedTraceCount(int count) {
        droppedTraceCount = count;
    }

    /** UI traces recorded in the session. */
    public int getTotal() {
        return uiTraceCount;
    }

    public void setTotal(int count) {
        uiTraceCount = count;
    }

    /** UI traces dropped for the request limit. */
    public int getCount() {
        return uiTraceDroppedCount;
    }

    public void setCount(int count) {
        uiTraceDroppedCount = count;
    }

    /** UI traces dropped for the store limit: recorded, less those kept and those dropped for the request. */
    public int getRemainingCount(int kept) {
        // With 10 recorded, 3 dropped for the request and 5 kept, 2 were dropped for the store.
        // Clamped at 0 when the kept and dropped exceed the recorded.
        return Math.max(0, uiTraceCount - uiTraceDroppedCount - kept);
    }

    /** Web views dropped for the request limit. */
    public int getWebViewCount() {
        return webViewDroppedCount;
    }

    public void setWebViewCount(int count) {
        webViewDroppedCount = count;
    }

    public int getWebViewTotal() {
        return webViewCount;
    }

    public void setWebViewTotal(int count) {
        webViewCount = count;
    }

    /** Web views dropped for the store limit. */
    public int getWebViewRemainingCount(java.util.List kept) {
        // A null list counts as none kept.
        return Math.max(0, webViewCount - webViewDroppedCount - (kept == null ? 0 : kept.size()));
    }

    /** Experiments dropped: those counted beyond the kept ones. */
    public int getCount(int kept) {
        // With 7 counted and 5 kept, 2 were dropped; never negative.
        return Math.max(0, experimentCount - kept);
    }

    public void setExperimentCount(int count) {
        experimentCount = count;
    }
}
