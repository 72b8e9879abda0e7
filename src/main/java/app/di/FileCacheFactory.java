/*
 * Builds the SessionMonitor that ServiceLocator caches and returns from getFileCache as a
 * NorlaVoView. ServiceContainer hands the same object out as the session writer.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import locator.DefaultDataProvider;

import app.monitoring.SessionCacheCollector;
import app.monitoring.SessionMonitor;

final class FileCacheFactory extends Lambda implements Function0 {

  public static final FileCacheFactory INSTANCE = new FileCacheFactory();

  FileCacheFactory() {
    super(0);
  }

  @Override
  public final SessionMonitor invoke() {
    // The collector and the monitor get the same cached app config store, since getAppConfigStore
    // returns one lazy instance. The first such call builds OpsDataStore.
    SessionCacheCollector cacheCollector = new SessionCacheCollector(
        DefaultDataProvider.getSessionsCache(),
        ServiceLocator.INSTANCE.getAppConfigStore());
    // Only the request factory and the collector are new here. The executors, crash store and
    // config source are the locators' shared instances, and they are created here if this is the
    // first request for them.
    return new SessionMonitor(
        app.services.ServiceLocator.INSTANCE.getOrderedExecutor(),
        ServiceLocator.INSTANCE.getCrashStore(),
        ServiceLocator.INSTANCE.getAppConfigStore(),
        ServiceLocator.INSTANCE.getRequestFactory(ServiceLocator.INSTANCE),
        app.services.ServiceLocator.getFileProvider(),
        ServiceLocator.INSTANCE.getExecutors(),
        cacheCollector);
  }

}
