/*
 * Builds the AsyncLogStore that sessionStoreHolder caches and getSessionStore returns. It combines
 * the ordered executor with the shared directory provider, limits controller and logging
 * controller, creating any of them not yet built.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.AsyncLogStore;

final class SessionStoreFactory extends Lambda implements Function0 {

  public static final SessionStoreFactory INSTANCE = new SessionStoreFactory();

  SessionStoreFactory() {
    super(0);
  }

  @Override
  public final AsyncLogStore invoke() {
    return new AsyncLogStore(app.services.ServiceLocator.INSTANCE.getOrderedExecutor(),
                ServiceLocator.INSTANCE.getDirectoryProvider(),
                ServiceLocator.INSTANCE.getTimeProvider(),
                ServiceLocator.INSTANCE.getCrashStore());
  }

}
