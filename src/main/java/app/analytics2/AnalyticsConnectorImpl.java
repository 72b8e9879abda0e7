/*
 * Forwards user properties and events to a measurement API once origin and name checks pass,
 * through one connector shared by the whole process. getInstance builds that instance lazily from
 * a MeasurementClient, passing the default app's data-collection flag in a bundle, and later calls
 * return the same instance whatever arguments they carry. registerListener wraps a listener in an
 * origin-specific handler and records it in listeners, and a second registration for an origin
 * that already has a handler returns null. setUserProperty and logEvent drop a call silently when
 * a check fails; they do not throw.
 */
package app.analytics2;

import events.ComponentRegistry;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorUtils;
import com.google.firebase.analytics.connector.internal.ClxListenerHandler;
import com.google.firebase.analytics.connector.internal.FiamListenerHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.AppMeasurementApi;

import common.AnalyticsPreconditions;

public class AnalyticsConnectorImpl
        implements AnalyticsConnector {
    /**
     * This is volatile so that the double-checked read in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile AnalyticsConnector instance;
    private final AppMeasurementApi appMeasurement;
    /**
     * Maps each origin string to its listener handler; being a ConcurrentHashMap, it rejects null
     * keys and values.
     */
    final Map listeners;

    private AnalyticsConnectorImpl(AppMeasurementApi appMeasurement)
    {
        AnalyticsPreconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, ComponentRegistry registry) {
        Bundle params;
        AnalyticsPreconditions.checkNotNull(app);
        AnalyticsPreconditions.checkNotNull(context);
        AnalyticsPreconditions.checkNotNull(registry);
        AnalyticsPreconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    params = new Bundle(1);
                    // Only the default app adds dataCollectionDefaultEnabled; for any other app
                    // the bundle stays empty.
                    if (app.isDefaultApp()) {
                        registry.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                        });
                        params.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementClient.getInstance(context, null, null, null, params).getAppMeasurementApi());
                }
            }
        }
        return instance;
    }

    private boolean isRegistered(String s)
    {
        // True when the origin is non-empty and already maps to a handler, so an empty origin
        // never counts as registered.
        return !s.isEmpty() && listeners.containsKey(s) && listeners.get(s) != null;
    }

    @Override
    public AnalyticsConnector.ListenerRegistration registerListener(String origin, AnalyticsConnector.EventListener listener) {

        AnalyticsPreconditions.checkNotNull(listener);

        // Returns null with no registration for an unsupported origin, for an origin that already
        // has a handler, and for any supported origin other than fiam and clx.
        if(!AnalyticsConnectorUtils.isSupportedOrigin(origin)) {
            return null;
        }
        if(!isRegistered(origin)) {
            Object obj;

            if("fiam".equals(origin)) {

                obj =  new FiamListenerHandler(appMeasurement, listener);

            } else if("clx".equals(origin))  {

                obj = new ClxListenerHandler(appMeasurement, listener);

            } else {
                obj = null;
            }


            if(obj != null) {

                listeners.put(origin, obj);
                return new AnalyticsConnector.ListenerRegistration(){

                };

            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if(!AnalyticsConnectorUtils.isSupportedOrigin(origin)) {
            return;
        }
        if(!AnalyticsConnectorUtils.isAllowedUserProperty(origin, name)) {
            return;
        }
        appMeasurement.setUserProperty(origin, name, value);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null bundle becomes an empty one, so the checks below and the measurement call always
        // receive a Bundle.
        if(params == null) {
            params = new Bundle();
        }
        if(!AnalyticsConnectorUtils.isSupportedOrigin(origin)) {
            return;
        }
        if(!AnalyticsConnectorUtils.isAllowedEvent(name, params)) {
            return;
        }
        if(!AnalyticsConnectorUtils.isAllowedEventForOrigin(origin, name, params)) {
            return;
        }
        // Runs only after all three checks pass, so a rejected event is never prepared or logged.
        AnalyticsConnectorUtils.prepareEventParams(origin, name, params);
        appMeasurement.logEvent(origin, name, params);
    }

}
