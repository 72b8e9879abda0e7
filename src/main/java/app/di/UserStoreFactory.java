/*
 * Builds the NorlaVoHandler cached in userStoreHolder. It receives a fresh ServiceContainer, so
 * that container's SessionProcessor and NorlaVoSyncJob are created for this handler.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.NorlaVoHandler;

final class UserStoreFactory extends Lambda implements Function0 {

  public static final UserStoreFactory INSTANCE = new UserStoreFactory();

  UserStoreFactory() {
    super(0);
  }

  @Override
  public final NorlaVoHandler invoke() {
    return new NorlaVoHandler(ServiceLocator.getSessionRegistry(ServiceLocator.INSTANCE));
  }

}
