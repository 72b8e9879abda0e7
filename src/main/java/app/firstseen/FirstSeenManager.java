/*
 * Fetches the first-seen timestamp for the current app version and stores it through SdkFacade. An
 * unforced call is skipped while a fetch is in flight or once this version already has a value.
 * fetchFirstSeen asks shouldFetchFirstSeen, sets fetchInProgress and hands a callback to
 * FirstSeenRequester, and that callback clears the flag on every response outcome and on failure.
 * The stored app version name marks a completed fetch. It is written only when a usable timestamp
 * arrives, so an empty or failed fetch is tried again on the next call.
 */
package app.firstseen;

import android.content.Context;

import app.config.SdkFacade;
import app.config2.AppInfoUtils;
import app.config2.InstabugLog;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;

import org.json.JSONObject;

public class FirstSeenManager {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
     * object.
     */
    private static FirstSeenManager instance;
    /**
     * Set before the request starts and cleared by the callback in every response branch and on
     * failure; while it is true, unforced calls skip fetching.
     */
    boolean fetchInProgress;

    public static synchronized FirstSeenManager getInstance() {
        if (instance == null) {
            instance = new FirstSeenManager();
        }
        return instance;
    }

    public synchronized void fetchFirstSeen(final Context context, boolean force) {
        if (!shouldFetchFirstSeen(context, force)) {
            return;
        }
        fetchInProgress = true;
        FirstSeenRequester.getInstance().requestFirstSeen(context, new NetworkRequest.RequestCallback() {
            @Override
            public void onSucceeded(Object o) {
                this.handleResponse((JSONObject) o);
            }

            @Override
            public void onFailed(Object o) {
                this.handleError((Throwable) o);
            }

            public void handleResponse(final JSONObject response) {
                if (response != null) {
                    if (response.has("first_seen")) {
                        try {
                            long firstSeenDate = response.getLong("first_seen");
                            // When the value is -1, neither the timestamp nor the app version is
                            // stored, so the next unforced call fetches again.
                            if (firstSeenDate != -1) {
                                SdkFacade.getInstance().setFirstSeen(firstSeenDate);
                                // cache the current app version so the same value isn't fetched again
                                SdkFacade.getInstance().setAppVersionName(AppInfoUtils.getAppVersion(context));
                            }

                        } catch (Exception exception) {
                            // A first_seen value that getLong cannot read as a long lands here;
                            // the flag is still cleared right after the try.
                            InstabugLog.logError("IBG-Core", "Something went wrong while parsing first_seen response");
                        }
                        fetchInProgress = false;

                    } else {
                        fetchInProgress = false;
                        InstabugLog.logVerbose("IBG-Core", "first_seen response doesn't has a key first_seen");
                    }
                } else {
                    fetchInProgress = false;
                    InstabugLog.logError("IBG-Core", "first_seen response is null");
                }
            }

            public void handleError(Throwable throwable) {
                fetchInProgress = false;
                InstabugLog.logError("IBG-Core", "Fetching first seen response ");
            }

            @Override
            public void onError(Throwable throwable) {
                FutureCallbacks.notifyError(this, throwable);
            }

            @Override
            public void onFinished() {
                FutureCallbacks.notifyFinish(this);
            }
        });

    }

    /**
     * Resolves the application context itself; a null context skips the fetch, and any exception
     * is logged rather than thrown. tryAgainOnFail is passed on as force.
     */
    public void fetchFirstSeenSafely(boolean tryAgainOnFail) {
        try {
            Context context = com.instabug.library.SdkAppContext.getApplicationContext();
            if (context == null) {
                return;
            }
            fetchFirstSeen(context, tryAgainOnFail);
        } catch (Exception exception) {
            InstabugLog.logError("IBG-Core", "json exception while fetching first_seen request" + exception.getMessage());
        }

    }

    /**
     * Force always wins, an in-flight fetch blocks, and a stored version equal to the current one
     * means the fetch is done. Example: stored 2.0 with current 2.1 clears the stored version and
     * returns true, while stored 2.1 with current 2.1 returns false.
     */
    public boolean shouldFetchFirstSeen(Context context, boolean force) {
        if (force) return true;
        if (fetchInProgress) return false;
        if (SdkFacade.getInstance().getAppVersionName() != null && AppInfoUtils.getAppVersion(context).equals(SdkFacade.getInstance().getAppVersionName())) {
            return false;
        }
        SdkFacade.getInstance().setAppVersionName(null);
        return true;
    }
}
