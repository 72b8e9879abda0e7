/*
 * Carries a tapped step's preview data as three strings. It is built from a PreviewStep and
 * converted to and from a Bundle under the same three keys, so it can be passed as arguments.
 */
package reporting.preview;

import android.net.Uri;
import android.os.Bundle;

/** What the step preview shows: its title, the screen's name and the screenshot's file. */
public class ReproStepCacheModel {
    private final String message;
    private final String name;
    private final String path;

    public ReproStepCacheModel(String message, String name, String path) {
        this.message = message;
        this.name = name;
        this.path = path;
    }

    public static ReproStepCacheModel of(PreviewStep step) {
        return new ReproStepCacheModel(step.getTitle(), step.getName(), Uri.parse(step.getUrl()).getPath());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("name", name);
        bundle.putString("path", path);
        return bundle;
    }

    public static ReproStepCacheModel fromBundle(Bundle bundle) {
        // Reads the keys toBundle writes; a missing key leaves that field null.
        return new ReproStepCacheModel(bundle.getString("message"), bundle.getString("name"), bundle.getString("path"));
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
