package repro;

import java.io.File;

/**
 * The part of the repro-steps pipeline that takes each visited screen's screenshot and keeps it in
 * the repro screenshots' directory of this launch.
 */
public interface NetworkRequester extends ReproEventSource {

    /** The screenshot taken when this screen was shown at shownAt, once its saving ended; null if none was. */
    File getScreenshot(String screen, long shownAt);
}
