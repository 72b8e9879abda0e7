package com.instabug.apm;

import android.content.Context;

import com.instabug.library.a0_2;
import com.instabug.library.core.plugin.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.sdk.di.ServiceLocator;
import app.session.Session;
import app.session3.CrashHandler;
import app.session3.SessionRepository;
import database.DatabaseHelper;

/**
 * The APM's plugin in the SDK: it takes the APM's features as the SDK's server sends them, ties
 * an APM session to each SDK session (started with it, ended with it, ended as crashed when the
 * app crashes) and sends the ended APM sessions, also those left from an earlier run.
 */
public class APMPlugin extends Plugin {
    /** Taken while an APM session starts. */
    public static final Object lock = new Object();

    @Override
    public void init(Context context) {
        super.init(context);
        ServiceLocator.setAppContext(context.getApplicationContext());
        DatabaseHelper.getInstance().init(context);
    }

    @Override
    public void start(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        EventDispatcher.subscribe(event -> {
            if (event instanceof CrashDataKey.FeaturesFetchedKey) {
                onFeatures(((CrashDataKey.FeaturesFetchedKey) event).getResponse());
            } else if (event instanceof CrashDataKey.V3SessionKey.V3SessionStartKey) {
                startSession();
            } else if (event instanceof CrashDataKey.V3SessionKey.V3SessionFinished) {
                ServiceLocator.getRequestPipeline().endSession(0);
            }
        });
        if (ServiceLocator.getSdkConfig().isEnabled()) {
            ServiceLocator.createBatchSender().sync();
        }
    }

    private static void onFeatures(String response) {
        try {
            ServiceLocator.getFeatureFlags().fromJson(new JSONObject(response));
        } catch (JSONException e) {
            ServiceLocator.createLogger().logError("The APM's features couldn't be read", e);
            return;
        }
        if (ServiceLocator.getSdkConfig().isEnabled()) {
            // A session that started before the features came gets its APM session now.
            startSession();
            ServiceLocator.createBatchSender().sync();
        }
    }

    private static void startSession() {
        Session running = a0_2.s().getRunningSession();
        SessionRepository repository = ServiceLocator.getRequestPipeline();
        if (running != null && repository.getCurrentSession() == null) {
            repository.startSession(running);
        }
    }
}
