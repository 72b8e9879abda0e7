package anr2;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Looper;

import app.anr3.AnrReport;
import app.config2.InstabugLog;

import com.instabug.library.ChildScreens;

/**
 * The ANR watchdog: every interval it posts a tick to the main thread; a tick still not run when
 * the next check comes means the main thread hung that long, and the listener gets one ANR report
 * of the main thread's stack (the system's message for this process, when it has one). The next
 * ANR is looked for only once the main thread answers again. Runs until interrupted.
 */
public final class AnrThread extends Thread {
    static final long INTERVAL_MILLIS = 5000L;

    private final AnrListener listener;
    private final AnrReport.AnrReportFactory factory;
    private final ProcessErrorReader errorReader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the tick on the main thread and read here after the sleep, hence volatile.
     */
    private volatile boolean ticked;

    public AnrThread(AnrListener listener, AnrReport.AnrReportFactory factory, ProcessErrorReader errorReader) {
        super("IBG-ANR-watchdog");
        this.listener = listener;
        this.factory = factory;
        this.errorReader = errorReader;
    }

    @Override
    public void run() {
        boolean reported = false;
        try {
            while (!isInterrupted()) {
                // Cleared before each post, so only this round's tick can set it.
                ticked = false;
                mainHandler.post(() -> ticked = true);
                Thread.sleep(INTERVAL_MILLIS);
                if (ticked) {
                    // The main thread answered again, so its next hang may be reported.
                    reported = false;
                } else if (!reported) {
                    // Set first, so a hang spanning several intervals yields a single report.
                    reported = true;
                    ActivityManager.ProcessErrorStateInfo error = errorReader.findProcessErrorState();
                    // With no error state from the system, the message is "Application Not
                    // Responding for at least 5000 ms."
                    String message = error != null ? errorReader.truncateLongMsg(error)
                            : "Application Not Responding for at least " + INTERVAL_MILLIS + " ms.";
                    listener.onAnr(factory.fromMainThread(ChildScreens.getContext(), message));
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            InstabugLog.error("IBG-CR", "ANR watchdog stopped", e);
        }
    }
}
