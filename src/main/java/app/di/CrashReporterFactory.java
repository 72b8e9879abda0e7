/*
 * Builds the SessionMetadataStore2 that ServiceLocator caches in networkRetryHolder and returns
 * through getNetworkRetry.
 */
package app.di;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import database.DatabaseHelper;

import norlavo.SessionMetadataStore2;

final class CrashReporterFactory extends Lambda implements Function0 {

  public static final CrashReporterFactory INSTANCE = new CrashReporterFactory();

  CrashReporterFactory() {
    super(0);
  }

  @Override
  public final SessionMetadataStore2 invoke() {
    DatabaseHelper databaseHelper = null;
    // Any exception from DatabaseHelper.getInstance is swallowed, and the store gets a null
    // helper. The holder caches that store.
    try {
      databaseHelper = DatabaseHelper.getInstance();
    } catch (Exception e) {
      // ignore
    }
    return new SessionMetadataStore2(databaseHelper);
  }

}
