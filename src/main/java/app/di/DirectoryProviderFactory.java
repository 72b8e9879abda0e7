/*
 * Builds the SessionDirectoryProvider kept in directoryProviderHolder. It gets the ordered
 * executor of app.services.ServiceLocator plus two function objects, so the provider fetches the
 * context and the attachment directory only when it needs them.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.SessionDirectoryProvider;

final class DirectoryProviderFactory extends Lambda implements Function0 {

  public static final DirectoryProviderFactory INSTANCE = new DirectoryProviderFactory();

  DirectoryProviderFactory() {
    super(0);
  }

  @Override
  public final SessionDirectoryProvider invoke() {
    return new SessionDirectoryProvider(app.services.ServiceLocator.INSTANCE.getOrderedExecutor(),
                AppContextProvider.INSTANCE, InstabugDirectoryGetter.INSTANCE);
  }

}
