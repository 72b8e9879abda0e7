package app.trace5;

import app.session7.CacheHandles;
import milatia.MilaTiaEndParams;
import milatia.MilaTiaInitParams;

/**
 * Follows a UI trace through its start, its end and its removal.
 */
public interface SessionTraceListener {
    void onSessionInit(CacheHandles trace, MilaTiaInitParams params);

    /**
     * Called at the trace's end, with the end's data.
     */
    void onSessionUpdate(CacheHandles trace, MilaTiaEndParams params);

    /**
     * Called when the trace is removed.
     */
    void onSessionEnd(CacheHandles trace);
}
