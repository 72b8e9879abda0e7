package app.anr.submit;

import anrstorage.AnrCounter;
import anrsync.AnrFlusher;

import app.anr3.AnrReport;

/** Submits an ANR read from the OS's exit records: stored, then sent with the other stored ANRs. */
public final class AnrReportSubmitter {
    private AnrReportSubmitter() {
    }

    public static void submit(AnrReport anr) {
        // State 1 marks it ready to send. It is stored before the sync, so a failed send keeps it.
        anr.setState(1);
        AnrCounter.insert(anr);
        AnrFlusher.getInstance().sync();
    }
}
