/*
 * Builds the LoggingController that reportingHolder caches and getCrashStore returns as a
 * LoggingControllerApi. Constructing it first creates the OpsDataStore and the config source if
 * they are not built yet.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.monitoring.LoggingController;

final class SessionProviderFactory extends Lambda implements Function0 {

  public static final SessionProviderFactory INSTANCE = new SessionProviderFactory();

  SessionProviderFactory() {
    super(0);
  }

  @Override
  public final LoggingController invoke() {
    return new LoggingController(
        ServiceLocator.INSTANCE.getAppConfigStore(),
        ServiceLocator.INSTANCE.getExecutors()
    );
  }

}
