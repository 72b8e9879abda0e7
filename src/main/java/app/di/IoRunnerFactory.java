/*
 * Builds the ReplayEvaluationCallback that instabugCoreHolder caches and getInstabugService
 * returns. It runs on DbExecutor's IO executor, shares the config source, and gets
 * InstabugCoreGetter as a function, so the core is looked up on demand.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import concurrent.DbExecutor;

import norlavo.ReplayEvaluationCallback;

final class IoRunnerFactory extends Lambda implements Function0 {

  public static final IoRunnerFactory INSTANCE = new IoRunnerFactory();

  IoRunnerFactory() {
    super(0);
  }

  @Override
  public final ReplayEvaluationCallback invoke() {
    return new ReplayEvaluationCallback(
            DbExecutor.getInstance().getIoExecutor(),
            ServiceLocator.INSTANCE.getExecutors(),
            0L,
            InstabugCoreGetter.INSTANCE,
            4,
            null
    );
  }

}
