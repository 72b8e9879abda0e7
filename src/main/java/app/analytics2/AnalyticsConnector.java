/*
 * Declares an analytics bridge: per-origin event listeners, user properties and event logging,
 * each call tagged with an origin string, with listeners receiving numeric event ids and extras.
 */
package app.analytics2;

import android.os.Bundle;

public interface AnalyticsConnector {
  public static interface EventListener
  {
    public abstract void onEvent(int eventId, Bundle extras);
  }
  public static interface ListenerRegistration
  {
  }

  public abstract AnalyticsConnector.ListenerRegistration registerListener(String origin, EventListener listener);

  public abstract void setUserProperty(String origin, String name, Object value);

  public abstract void logEvent(String origin, String name, Bundle params);
}
