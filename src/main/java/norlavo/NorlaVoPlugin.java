package norlavo;

import android.content.Context;

import app.di.ServiceLocator;
import app.events2.EventDispatcher;
import com.instabug.library.core.plugin.Plugin;
import database.DatabaseHelper;
import sessiondata.FeatureDataController;
import sessiondata.SessionDataControllerHolder;

/**
 * Session replay as a plugin of the SDK: its handler follows the SDK's events (the fetched
 * features and the v3 sessions), and its monitoring data go with the sessions.
 */
public final class NorlaVoPlugin extends Plugin implements SessionDataControllerHolder {
    @Override
    public void start(Context context) {
        // The replay keeps its sessions' metadata in the SDK's database.
        DatabaseHelper.getInstance().init(context);
        // The handler (and what it holds) is made at the first event it takes.
        EventDispatcher.subscribe(event -> ServiceLocator.getUserStore().onEvent(event));
    }

    @Override
    public FeatureDataController getSessionDataController() {
        // Looked up through the locator on each call, not held by the plugin.
        return ServiceLocator.INSTANCE.getMigrator().getSessionDataController();
    }
}
