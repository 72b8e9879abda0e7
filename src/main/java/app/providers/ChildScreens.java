package app.providers;

import java.util.List;
import java.util.Map;

/**
 * What a session records of the app's user: identity, events and custom attributes, with the
 * forms in which events and attributes are stored.
 */
public interface ChildScreens {
    String getUuid();

    String getUserName();

    String getUserEmail();

    boolean isUsersPageEnabled();

    List getUserEvents();

    /**
     * Gives the stored string form of the events; formatCustomAttributes does the same for the
     * attribute map.
     */
    String formatUserEvents(List userEvents);

    Map getCustomAttributes();

    String formatCustomAttributes(Map customAttributes);
}
