/*
 * Creates the ListenerRegistry kept in crashStoreHolder. getReportPolicy returns it as an
 * ObservableStateListener, and ServiceContainer exposes it as the sync state.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import norlavo.ListenerRegistry;

final class NetworkRetryFactory extends Lambda implements Function0 {

  public static final NetworkRetryFactory INSTANCE = new NetworkRetryFactory();

  NetworkRetryFactory() {
    super(0);
  }

  @Override
  public final ListenerRegistry invoke() {
    return new ListenerRegistry();
  }

}
