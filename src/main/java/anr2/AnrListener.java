/*
 * Callback through which a detected ANR report is handed to its consumer.
 */
package anr2;

import app.anr3.AnrReport;

public interface AnrListener {
    void onAnr(AnrReport anrReport);
}
