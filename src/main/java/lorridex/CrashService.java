package lorridex;

import app.network.RunnableFutureWrapper;

import crashreport.CrashReport;

/** Sends a crash report to the SDK's server; the callback gets the server's token for it, or the error. */
public interface CrashService {
    /**
     * The result comes back through callback, not as a return value.
     */
    void process(CrashReport crash, RunnableFutureWrapper callback, boolean handled);
}
