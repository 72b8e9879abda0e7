/*
 * Connects a deferred AnalyticsConnector to breadcrumb handlers and an event logger. Until the
 * connector arrives, the listener and crashlyticsListener fields hold the defaults given to the
 * constructor, and handlers registered in the meantime are also kept in pendingListeners. When the
 * deferred value fires, onConnectorAvailable registers an AnalyticsEventListener. Then, under the
 * object's lock, it replays those handlers into a BreadcrumbEventReceiver and swaps both fields.
 * The wrappers from getEventListener and getDeferredListener read the fields on every call, so
 * callers may hold them across the swap.
 */
package app.analytics.bridge;

import app.analytics2.AnalyticsConnector;

import analytics.bridge.AnalyticsBridge;
import analytics.bridge.BreadcrumbEventReceiver;
import analytics.bridge.DefaultEventLogger;
import analytics.bridge.EventLogger;
import analytics.bridge.TimedEventLogger;

import app.breadcrumbs.BreadcrumbHandler;
import app.breadcrumbs.BreadcrumbSource;
import app.breadcrumbs.DefaultBreadcrumbSource;

import app.inject.DeferredValue;
import app.inject.ValueProvider;

import app.logging.CrashLogger;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FirebaseAnalyticsBridge {
    private final DeferredValue connector;
    private volatile BreadcrumbSource listener;
    /**
     * Raw list of BreadcrumbHandler, guarded by this and shared between addListener and the replay
     * in onConnectorAvailable.
     */
    private final List pendingListeners;
    /**
     * Volatile because forwardEvent reads it without the lock while onConnectorAvailable replaces
     * it.
     */
    private volatile EventLogger crashlyticsListener;

    public FirebaseAnalyticsBridge(DeferredValue connector) {
        this(connector, new DefaultBreadcrumbSource(), new DefaultEventLogger());
    }

    private void registerWhenAvailable() {
        this.connector.whenAvailable(provider -> FirebaseAnalyticsBridge.this.onConnectorAvailable(provider));
    }

    private void forwardEvent(String str, Bundle bundle) {
        this.crashlyticsListener.logEvent(str, bundle);
    }

    private void addListener(BreadcrumbHandler handler) {
        // The lock keeps recording and replay apart: a handler lands either in the pending list
        // before the replay or on the new receiver after the swap.
        synchronized (this) {
            // Handlers registered before the connector is available are replayed later.
            if (this.listener instanceof DefaultBreadcrumbSource) {
                this.pendingListeners.add(handler);
            }
            this.listener.register(handler);
        }
    }

    private void onConnectorAvailable(ValueProvider provider) {
        CrashLogger.getInstance().debug("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) provider.get();
        AnalyticsBridge analyticsBridge = new AnalyticsBridge(analyticsConnector);
        AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();
        // With a null registration nothing is swapped, so the defaults stay in place and pending
        // handlers are never replayed.
        if (registerCrashlyticsListener(analyticsConnector, analyticsEventListener) == null) {
            CrashLogger.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
            return;
        }
        CrashLogger.getInstance().debug("Registered Firebase Analytics listener.");
        BreadcrumbEventReceiver breadcrumbReceiver = new BreadcrumbEventReceiver();
        TimedEventLogger timedLogger = new TimedEventLogger(analyticsBridge, 500, TimeUnit.MILLISECONDS);
        synchronized (this) {
            Iterator iterator = this.pendingListeners.iterator();
            while (iterator.hasNext()) {
                breadcrumbReceiver.register((BreadcrumbHandler) iterator.next());
            }
            // Together with dispatchNamedEvent, "clx"-origin events reach timedLogger and all
            // other named events reach the breadcrumb receiver.
            analyticsEventListener.setCrashlyticsListener(breadcrumbReceiver);
            analyticsEventListener.setAppListener(timedLogger);
            this.listener = breadcrumbReceiver;
            this.crashlyticsListener = timedLogger;
        }
    }

    // Tries the "clx" origin first and falls back to the "crash" origin.
    private static AnalyticsConnector.ListenerRegistration registerCrashlyticsListener(AnalyticsConnector analyticsConnector, AnalyticsEventListener analyticsEventListener) {
        // Returns null only when both the "clx" and "crash" registrations return null.
        AnalyticsConnector.ListenerRegistration registerListener = analyticsConnector.registerListener("clx", analyticsEventListener);
        if (registerListener == null) {
            CrashLogger.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registerListener = analyticsConnector.registerListener("crash", analyticsEventListener);
            if (registerListener != null) {
                CrashLogger.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return registerListener;
    }

    public EventLogger getEventListener() {
        // Each call returns a new wrapper. Events logged before the connector is ready go to the
        // constructor's default logger, and later ones go to timedLogger.
        return new EventLogger() {
            @Override
            public final void logEvent(String str, Bundle bundle) {
                FirebaseAnalyticsBridge.this.forwardEvent(str, bundle);
            }
        };
    }

    public BreadcrumbSource getDeferredListener() {
        return new BreadcrumbSource() {
            @Override
            public final void register(BreadcrumbHandler handler) {
                FirebaseAnalyticsBridge.this.addListener(handler);
            }
        };
    }

    public FirebaseAnalyticsBridge(DeferredValue connector, BreadcrumbSource listener, EventLogger crashlyticsListener) {
        this.connector = connector;
        this.listener = listener;
        this.pendingListeners = new ArrayList();
        this.crashlyticsListener = crashlyticsListener;
        // Runs after every field is assigned, so a callback that fires at once finds
        // pendingListeners and both fields set.
        registerWhenAvailable();
    }

}
