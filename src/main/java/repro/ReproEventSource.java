package repro;

import android.app.Activity;

/**
 * A part of the repro-steps pipeline that the SDK's events reach: the settings of a product that
 * records repro steps changed, or a screen of the app was shown.
 */
public interface ReproEventSource {

    /** A product's settings changed (ANR's, session replay's): whether repro steps are on is read again. */
    void update(Object configuration);

    /** The app's screen of this name came to the front at shownAt (the visited screen's start). */
    void onScreenShown(Activity activity, String screen, long shownAt);
}
