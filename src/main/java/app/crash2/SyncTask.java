/*
 * Single-method task contract; each implementation decides whether invoke blocks or only schedules
 * work.
 */
package app.crash2;

public interface SyncTask {
    void invoke();
}
