package providers;

import app.providers.ChildScreens;
import app.session4.SessionType;
import app.session4.StartTime;

import java.util.Map;

/**
 * Everything a session takes from the SDK when it starts or receives an event.
 */
public interface DataProvider extends AppDataProvider, ChildScreens {
    boolean isV2SessionSent();

    /**
     * The session's type for a session starting at this time.
     */
    SessionType getStitchingState(StartTime startTime);

    int getRandomId();

    /** The app's usage counters for the session, or null when none are kept. */
    Map getProductionUsage();
}
