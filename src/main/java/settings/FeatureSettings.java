package settings;

import com.instabug.bug.userConsent.ConsentItem;

import java.util.ArrayList;
import java.util.List;

import state.ReportingState;

/**
 * The bug-reporting settings the reporting screens read: the consents they ask for and how they
 * ask for the report's extra fields, and the report categories fetched from the SDK's server.
 */
public final class FeatureSettings {
    /**
     * Eager single instance; the private constructor allows no other.
     */
    private static final FeatureSettings INSTANCE = new FeatureSettings();

    private final List<ConsentItem> userConsents = new ArrayList<>();
    private ReportingState.Mode reportMode = ReportingState.Mode.DISABLED;

    private FeatureSettings() {
    }

    public static FeatureSettings getInstance() {
        return INSTANCE;
    }

    /** The consents the app asks for, in the order it added them. */
    public synchronized List<ConsentItem> getUserConsents() {
        // Returns a copy, so callers can neither change the kept list nor iterate it while another
        // thread replaces it.
        return new ArrayList<>(userConsents);
    }

    /**
     * Replaces every consent, keeping the given order; a null list throws in addAll before
     * anything is added.
     */
    public synchronized void setUserConsents(List<ConsentItem> consents) {
        userConsents.clear();
        userConsents.addAll(consents);
    }

    private long categoriesFetchTime;
    private String reportCategories;

    /** When the report categories were fetched last (0: never, so they are fetched). */
    public synchronized long getLastFetchTime() {
        return categoriesFetchTime;
    }

    public synchronized void setLastFetchTime(long time) {
        categoriesFetchTime = time;
    }

    /** The report categories the SDK's server gave (its JSON array), or null when it gave none. */
    public synchronized String getReportCategories() {
        return reportCategories;
    }

    public synchronized void saveReportCategories(String categories) {
        reportCategories = categories;
    }

    public ReportingState.Mode getReportMode() {
        return reportMode;
    }
}
