/*
 * Creates the NorlaVoConfigSource through its FACTORY. executorsHolder caches it, so getExecutors,
 * getDispatcher and every factory that takes it share one instance.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.config.NorlaVoConfigSource;

final class ExecutorFactory extends Lambda implements Function0 {

  public static final ExecutorFactory INSTANCE = new ExecutorFactory();

  ExecutorFactory() {
    super(0);
  }

  @Override
  public final NorlaVoConfigSource invoke() {
    return NorlaVoConfigSource.FACTORY.create();
  }

}
