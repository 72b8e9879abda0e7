/*
 * Lowercases input with the default locale and tests it for screenshot markers. A path passes when
 * it contains a "screenshot" directory segment: for example, "/Pictures/Screenshots/a.png" becomes
 * "/pictures/screenshots/a.png", which contains "screenshots/". A name passes when it starts with
 * "screenshot".
 */
package app.capture;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ScreenshotUtils {
    private static final Pattern SCREENSHOT_PATTERN = Pattern.compile("screenshot(s?| |$)\\/");

    protected static boolean isScreenshotPath(String path) {
        String lowerCase = path.toLowerCase(Locale.getDefault());
        Pattern pattern = SCREENSHOT_PATTERN;
        return pattern.matcher(lowerCase).find();
    }

    protected static boolean isScreenshotName(String fileName) {
        String lowerCase = fileName.toLowerCase(Locale.getDefault());
        return lowerCase.startsWith("screenshot");
    }
}
