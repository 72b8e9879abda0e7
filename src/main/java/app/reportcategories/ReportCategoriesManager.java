/*
 * Fetches the application's report categories over the network and caches them in FeatureSettings
 * together with the fetch time. start() checks whether the cached data is stale for the current
 * locale. If it is, start() enqueues a job that goes through the debouncer into a guarded request.
 * The success callback records the fetch time and locale before it stores the body. resetCache
 * makes the next start() fetch again. A single lazily created instance owns the network manager
 * and the debouncer.
 */
package app.reportcategories;

import android.content.Context;

import com.instabug.library.SdkAppContext;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.NetworkJob;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import app.config2.InstabugLog;
import app.config2.LocalizedStrings;

import org.json.JSONArray;
import org.json.JSONException;

import settings.FeatureSettings;

import app.network.NetworkRequest;
import app.network.KeyValue;

import app.di2.ServiceLocator;

public class ReportCategoriesManager extends NetworkJob {
    private static ReportCategoriesManager instance = null;
    private final NetworkManager networkManager = ServiceLocator.createNetworkManager();
    private final TaskDebouncer taskDebouncer = ServiceLocator.createDebouncer();


    /**
     * Returns null when no application context exists, and the guarded request path then logs and
     * skips the fetch.
     */
    private static String getLocale() {
        Context context = SdkAppContext.getApplicationContext();
        if (context != null) {
            return LocalizedStrings.getLocaleCode(context);
        }
        return null;
    }

    static void setLastFetchTime(long lastFetchTime) {
        FeatureSettings.getInstance().setLastFetchTime(lastFetchTime);
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static ReportCategoriesManager getInstance() {
        if (instance == null) {
            instance = new ReportCategoriesManager();
        }
        return instance;
    }

    private ReportCategoriesManager() {
    }

    private void requestReportCategories(final String locale) {
        InstabugLog.info("IBG-BR", "Getting report categories for this application");

        NetworkRequest.RequestCallback<RequestResponse, Throwable> callback = new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                InstabugLog.info("IBG-BR", "getReportCategories request Succeeded, Response code: " + response.getResponseCode());
                InstabugLog.debug("IBG-BR", "getReportCategories request Succeeded, Response body: " + response.getResponseBody());

                // The fetch time and locale are saved before the body is parsed, so a body that is
                // null or fails to parse still counts as a fresh fetch until the next refresh
                // window.
                setLastFetchTime(System.currentTimeMillis());
                ServiceLocator.getPollingConfig().setLocale(locale);

                String responseBody = (String)response.getResponseBody();
                if (responseBody != null) {
                    try {
                        JSONArray categories = new JSONArray(responseBody);
                        // an empty category list is stored as no categories
                        if (categories.length() == 0) {
                            saveReportCategories(null);
                        } else {
                            saveReportCategories(responseBody);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(Throwable th) {
                InstabugLog.error("IBG-BR", "getReportCategories request got error", th);
            }
        };

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .endpoint("/application_categories")
                .method("GET")
                .addParameter(new KeyValue("locale", locale))
                .build();

        // Results arrive through the callback; exceptions thrown while the request is built or
        // submitted here are caught by requestReportCategoriesSafely.
        networkManager.doRequest("CORE", 1, networkRequest, callback);
    }

    public static long getLastFetchTime() {
        return FeatureSettings.getInstance().getLastFetchTime();
    }

    private void requestReportCategoriesSafely(final String locale) {
        // Both a context and a locale are required, but the log message names only the context
        // even when the locale is what is missing.
        if (SdkAppContext.getApplicationContext() != null && locale != null) {
            try {
                requestReportCategories(locale);
            } catch (Exception e) {
                InstabugLog.error("IBG-BR", "Error occurred while getting report categories", e);
            }
        } else {
            InstabugLog.info("IBG-BR", "Context was null while getting report categories");
        }
    }

    private void requestReportCategoriesDebounced(final String locale) {
        // Hands the debouncer a task that captures the locale read in start(); whether and when
        // the task runs is decided by the debouncer.
        taskDebouncer.debounce(() -> requestReportCategoriesSafely(locale));
    }

    private static void saveReportCategories(String jsonString) {
        FeatureSettings.getInstance().saveReportCategories(jsonString);
    }

    // refresh when the locale changed or a day has passed since the last fetch
    private static boolean shouldRefreshCategories(String locale) {
        String getLocale = ServiceLocator.getPollingConfig().getLocale();
        return (locale != null && !locale.equals(getLocale)) || TimeUtils.hasXHoursPassed(getLastFetchTime(), 86400000L);
    }

    @Override
    public void start() {
        final String locale = getLocale();
        // For example, a cached locale of en with a current locale of fr refreshes at once, while
        // an unchanged locale refreshes only once the elapsed-time check passes.
        if (shouldRefreshCategories(locale)) {
            enqueueJob("CORE", () -> requestReportCategoriesDebounced(locale));
        }
    }

    /**
     * A fetch time of 0 makes the elapsed-time check pass and clears the debouncer's last run, so
     * the next start() call refreshes.
     */
    public void resetCache(){
        setLastFetchTime(0);
        taskDebouncer.resetLastRun();
    }
}
