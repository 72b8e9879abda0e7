/*
 * Declares operations for adding, removing, clearing, flushing and replacing a set of SDK events.
 */
package sdk.events;

import sdkevent.SdkEvent;

import java.util.Collection;
import java.util.List;

public interface SdkEventsManager {

    void addEvent(SdkEvent event);

    void addEvents(Collection<SdkEvent> events);

    void removeEvent(SdkEvent event);

    void clearEvents();

    void flushEvents();

    void setEvents(List<SdkEvent> events);
}
