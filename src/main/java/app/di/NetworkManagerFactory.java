/*
 * Creates a plain NetworkManager. networkManagerHolder caches it, so getNetworkManager and the
 * NorlaVoSyncJob of every ServiceContainer use the same instance.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.instabug.library.networkv2.NetworkManager;

final class NetworkManagerFactory extends Lambda implements Function0 {

  public static final NetworkManagerFactory INSTANCE = new NetworkManagerFactory();

  NetworkManagerFactory() {
    super(0);
  }

  @Override
  public final NetworkManager invoke() {
    return new NetworkManager();
  }

}
