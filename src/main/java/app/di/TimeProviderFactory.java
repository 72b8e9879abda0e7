/*
 * Builds the LoggingLimitsController kept in timeProviderHolder, which getTimeProvider returns as
 * a norlavo.SessionDataStore. It is given the shared config source.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.LoggingLimitsController;

final class TimeProviderFactory extends Lambda implements Function0 {

  public static final TimeProviderFactory INSTANCE = new TimeProviderFactory();

  TimeProviderFactory() {
    super(0);
  }

  @Override
  public final LoggingLimitsController invoke() {
    return new LoggingLimitsController(ServiceLocator.INSTANCE.getExecutors());
  }

}
