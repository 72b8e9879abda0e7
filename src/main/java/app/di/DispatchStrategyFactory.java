/*
 * Picks which SessionSyncTrigger getDispatchStrategy returns. This happens once, because
 * dispatchStrategyHolder caches the first result.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.config.SdkFacade;

import norlavo.SessionSyncTrigger;

final class DispatchStrategyFactory extends Lambda implements Function0 {

  public static final DispatchStrategyFactory INSTANCE = new DispatchStrategyFactory();

  DispatchStrategyFactory() {
    super(0);
  }

  @Override
  public final SessionSyncTrigger invoke() {
    // A retry delay of exactly 4 yields a TimedSessionSyncTrigger wrapping a new NorlaVoSyncer.
    // Any other value, such as 3, yields the bare NorlaVoSyncer.
    return SdkFacade.getInstance().getRetryDelay() == 4 ? ServiceLocator.getRunner(
        ServiceLocator.INSTANCE) : ServiceLocator.getBaseConfig(ServiceLocator.INSTANCE);
  }

}
