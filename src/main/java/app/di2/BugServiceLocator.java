package app.di2;

import com.instabug.bug.BugReportManager;
import com.instabug.bug.userConsent.h_2;
import com.instabug.bug.userConsent.i_2;
import com.instabug.library.j_2;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.util.TaskDebouncer;

import app.polling.PollingConfig;
import app.polling.PollingConfigImpl;

import feedback.data.ReportDaoImpl;
import feedback.model.Report;

import java.io.File;
import java.util.function.Supplier;

import userconsent.BugReportPresenterBase;
import userconsent.ConsentPresenterFactory;
import userconsent.ConsentView;
import userconsent.PresenterFactory;

/**
 * The bug-reporting screens' presenters and the user consents they share; the report categories'
 * network manager, debouncer and fetch state; the files of the report being written.
 */
public abstract class BugServiceLocator {
    private static PresenterFactory presenterFactory;
    private static h_2 userConsentService;

    /** The presenter for this reporting screen. */
    public static BugReportPresenterBase createNetworkLog(ConsentView consentView) {
        return getPresenterFactory().createPresenter(consentView);
    }

    private static synchronized PresenterFactory getPresenterFactory() {
        if (presenterFactory == null) {
            presenterFactory = new ConsentPresenterFactory(getUserConsentService());
        }
        return presenterFactory;
    }

    public static synchronized h_2 getUserConsentService() {
        if (userConsentService == null) {
            userConsentService = new i_2();
        }
        return userConsentService;
    }

    /** A new manager on every call. */
    public static NetworkManager createNetworkManager() {
        return new NetworkManager();
    }

    /** Debounce window of 3000 ms. */
    public static TaskDebouncer createDebouncer() {
        return new TaskDebouncer(3000L);
    }

    /** The files of the report being written, where its visited screens' screenshots are kept. */
    public static Supplier<File> getScreenshotsDirProvider() {
        return () -> {
            Report report = BugReportManager.getInstance().getCurrentReport();
            return report == null ? null : ReportDaoImpl.attachmentsDirectory(j_2.n(), report.getId());
        };
    }

    public static PollingConfig getPollingConfig() {
        return PollingConfigImpl.INSTANCE;
    }
}
