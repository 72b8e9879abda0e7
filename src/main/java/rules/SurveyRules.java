package rules;

import utils.PlayStoreChecker;

public final class SurveyRules {
    private SurveyRules() {
    }

    /** A rate-us page leads to the store's rating: only with the Play Store on the phone. */
    public static boolean isRateUsEnabled() {
        // Checked on every call, not cached.
        return PlayStoreChecker.isPlayStoreAvailable();
    }
}
