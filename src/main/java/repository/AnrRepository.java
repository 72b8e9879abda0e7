package repository;

import anrstorage.AnrCounter;

import app.anr3.AnrReport;

/** Saves the ANRs migrated from past sessions with the other stored ANRs, to be sent. */
public final class AnrRepository {
    private AnrRepository() {
    }

    public static void save(AnrReport anr) {
        // The state is set before the insert, so the ANR is stored in it.
        anr.setState(1);
        AnrCounter.insert(anr);
    }
}
