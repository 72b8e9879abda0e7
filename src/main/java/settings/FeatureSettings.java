package settings;

import com.instabug.bug.userConsent.ConsentItem;

import java.util.ArrayList;
import java.util.List;

import state.ReportingState;

/**
 * The bug-reporting settings the reporting screens read: the consents they ask for and how they
 * ask for the report's extra fields.
 */
public final class FeatureSettings {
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
        return new ArrayList<>(userConsents);
    }

    public synchronized void setUserConsents(List<ConsentItem> consents) {
        userConsents.clear();
        userConsents.addAll(consents);
    }

    public ReportingState.Mode getReportMode() {
        return reportMode;
    }
}
