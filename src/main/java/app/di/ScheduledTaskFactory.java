/*
 * Builds the OpsDataStore that appConfigHolder caches and getAppConfigStore returns as a
 * SessionDataStore. Several other factories depend on it.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.config2.DelayedExecutor;

import app.monitoring.OpsDataStore;

import concurrent.DbExecutor;

final class ScheduledTaskFactory extends Lambda implements Function0 {

  public static final ScheduledTaskFactory INSTANCE = new ScheduledTaskFactory();

  ScheduledTaskFactory() {
    super(0);
  }

  @Override
  public final OpsDataStore invoke() {
    // Delayed work goes through a DelayedExecutor over DbExecutor's scheduled executor. getStorage
    // supplies the ordered executor, and getRequestFactory supplies a fresh
    // OldSpansDirectory.Factory.
    return new OpsDataStore(
        ServiceLocator.getStorage(ServiceLocator.INSTANCE),
        new DelayedExecutor(DbExecutor.getInstance().getScheduledExecutor()),
        ServiceLocator.getRequestFactory(ServiceLocator.INSTANCE)
    );
  }

}
