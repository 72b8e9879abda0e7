package app.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.instabug.apm.APMPlugin;
import com.instabug.bug.BugPlugin;
import com.instabug.crash.CrashPlugin;
import com.instabug.library.ContextHolder;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.internal.contentprovider.ApplicationRegistrar;
import com.instabug.survey.SurveyCoordinator;

import app.config.SdkFacade;
import app.config.SdkSettings;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.firstseen.FirstSeenManager;
import app.hub.logs.HubController;
import app.network.NetworkRequest;
import app.pricing.PriceUpdater;
import app.services.ServiceLocator;
import app.settings.SdkSettingsManager;
import app.settings.TokenSettings;
import app.sync2.FeaturesFetcher;
import app.trigger.InvocationManager;
import norlavo.NorlaVoPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rating.RatingConfigImpl;
import rating.SessionConfigurations;

/**
 * The started SDK: the application it runs in, the app's token, and its registry of plugins (the
 * features it started). Built by the facade's builder; before that there is none.
 */
public final class InstabugCore {
    /**
     * volatile, because current() reads it without the lock that start() holds.
     */
    private static volatile InstabugCore instance;

    private final Application application;
    private final List<Plugin> plugins;

    private InstabugCore(Application application, List<Plugin> plugins) {
        this.application = application;
        this.plugins = plugins;
    }

    /**
     * The SDK started in this process's application, or null while it has not been started.
     */
    public static InstabugCore current() {
        InstabugCore core = instance;
        // A core started in another application than the holder's context counts as none here.
        return core != null && core.application == ContextHolder.getApplicationContext() ? core : null;
    }

    /**
     * Starts the SDK in the application with the app's token: the settings store keeps the token
     * and the started state, the SDK's callbacks are registered with the application, and each
     * plugin is given the application's context and started; the app's remote features and its
     * first-seen time are fetched from the SDK's server, the features' states and the sessions'
     * batch size follow them, and the SDK's own settings in the features run their tasks; the data hub starts this launch's logs. A second start
     * in the same application keeps the SDK already started.
     */
    public static synchronized InstabugCore start(Application application, String token) {
        InstabugCore core = instance;
        // In the same application the earlier start stands, and its token and plugins are kept. A
        // different application builds a new core.
        if (core != null && core.application == application) {
            return core;
        }
        SdkSettings.init(application);
        SdkFacade.getInstance().setProjectKey(token);
        // The token also names the logs' directory, so each app token keeps its own logs.
        SdkFacade.getInstance().setLogsDirectory(token);
        SdkFacade.setSdkEnabled(true);
        TokenSettings.getInstance().setAppToken(token);
        ApplicationRegistrar.register(application);
        core = new InstabugCore(application, Arrays.<Plugin>asList(new BugPlugin(), new SurveyCoordinator(), new NorlaVoPlugin(), new CrashPlugin(), new APMPlugin()));
        // The instance is set before the plugins start. If one throws, the loop stops, and a later
        // start() in this application returns this core.
        instance = core;
        for (Plugin plugin : core.plugins) {
            plugin.init(application);
            plugin.start(application);
        }
        // The data hub keeps this launch's logs under the launch's id and takes the SDK's events.
        HubController hub = ServiceLocator.getNetworkLibrary();
        hub.initialize(UUID.randomUUID().toString());
        // The hub takes only CrashDataKey events: every event published must be one, or the cast
        // throws.
        EventDispatcher.subscribe(event -> hub.onEvent((CrashDataKey) event));
        // The triggers of the invocation settings open the prompt.
        InvocationManager.getInstance().start(application);
        // The network's return reaches the SDK (NetworkKey): the reports kept unsent go then.
        ((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Published each time a network becomes the default, including the one present at
                // registration.
                EventDispatcher.publish(CrashDataKey.NetworkKey.INSTANCE);
            }
        });
        // The fetcher hands the fetched features on (FeaturesFetchedKey); the SDK's own settings
        // in them reach SdkSettingsManager, which runs its tasks (the cache's retention clean-up).
        FeaturesFetcher.getInstance().fetchFeaturesDebounced(new NetworkRequest.RequestCallback<String, Throwable>() {
            @Override
            public void onSucceeded(String response) {
                // The settings are updated before the features are read. When sdk_settings is
                // missing or unreadable, null is passed on.
                SdkSettingsManager.getInstance().updateSettings(sdkSettingsOf(response));
                JSONObject features = featuresOf(response);
                // An unreadable response arrives here as an empty object, so nothing below
                // changes.
                RatingConfigImpl.INSTANCE.parseResponse(features);
                // A feature the server turns on or off (e.g. "repro_steps") is rolled out to all or none.
                for (Iterator<String> keys = features.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Only boolean values count. A "repro_steps" value of true gives REPRO_STEPS
                    // at 1.
                    if (features.opt(key) instanceof Boolean) {
                        // Locale.ROOT upper-cases the same way on every device; under a Turkish
                        // locale "i" would not become "I".
                        PriceUpdater.updatePrice(key.toUpperCase(Locale.ROOT), features.optBoolean(key) ? 1 : 0);
                    }
                }
                JSONObject batching = features.optJSONObject("session_batching");
                if (batching != null) {
                    // A session_batching object without "limit" sets 10. Without that object the
                    // batch limit stays as it is.
                    SessionConfigurations.getInstance().setBatchLimit(batching.optInt("limit", 10));
                }
            }
        });
        FirstSeenManager.getInstance().fetchFirstSeen(application, false);
        return core;
    }

    /** The fetched features, empty when they can't be read. */
    private static JSONObject featuresOf(String features) {
        try {
            return new JSONObject(features);
        } catch (JSONException e) {
            // Unreadable JSON becomes an empty object, so callers can iterate it without a null
            // check.
            return new JSONObject();
        }
    }

    /** The SDK's own settings in the fetched features ("sdk_settings"), or null when they carry none. */
    private static JSONObject sdkSettingsOf(String features) {
        try {
            return new JSONObject(features).optJSONObject("sdk_settings");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The list comes from Arrays.asList and is fixed-size, so callers can't add or remove plugins.
     */
    public List<Plugin> getPlugins() {
        return plugins;
    }

    /** The options the started plugins offer in the SDK's prompt, in the plugins' order. */
    public ArrayList<PluginPromptOption> plugins() {
        ArrayList<PluginPromptOption> options = new ArrayList<>();
        for (Plugin plugin : plugins) {
            options.addAll(plugin.getPromptOptions());
        }
        return options;
    }

    /** The started plugin of the given type, or null when the SDK has none. */
    public <T extends Plugin> T getPlugin(Class<T> type) {
        for (Plugin plugin : plugins) {
            // Subclasses and implementations of the type match too; the first in the plugins'
            // order wins.
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }
}
