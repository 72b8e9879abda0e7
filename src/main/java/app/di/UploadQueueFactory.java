/*
 * Builds the SessionDataControllerProvider that migratorHolder caches and getMigrator returns. It
 * wraps a SessionDataRepository over the shared OpsDataStore and a new AnalyticsJsonSerializer.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.monitoring.AnalyticsJsonSerializer;
import app.monitoring.SessionDataControllerProvider;
import app.monitoring.SessionDataRepository;

final class UploadQueueFactory extends Lambda implements Function0 {

  public static final UploadQueueFactory INSTANCE = new UploadQueueFactory();

  UploadQueueFactory() {
    super(0);
  }

  @Override
  public final SessionDataControllerProvider invoke() {
    return new SessionDataControllerProvider(new SessionDataRepository(
        ServiceLocator.INSTANCE.getAppConfigStore(),
        new AnalyticsJsonSerializer())
    );
  }

}
