package app.rensafen;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import app.di2.ServiceLocator;

import strings.StringUtils;

public abstract class RensaFenHtml {

    /**
     * Appends a markdown-style link with the given text to the summary, removes the
     * "#repro-steps-screen" target and converts the result from HTML to a Spanned.
     */
    public static Spanned toSpannedLink(String summary, String anchorId) {
        // Example: summary "Tap A" and anchor "steps" give "Tap A [steps](#repro-steps-screen)",
        // then "Tap A [steps]()" after stripping.
        String raw = summary + " [" + anchorId + "](#repro-steps-screen)";
        String stripped = StringUtils.replace(raw, "#repro-steps-screen", "");
        // The flag-taking overload of fromHtml exists only from API 24 (N); older devices use the
        // single-argument form.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(stripped, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(stripped);
    }

    /**
     * Returns true when the given steps are non-empty and repro steps are enabled.
     */
    public static boolean isRensaFenAvailable(String rensaFen) {
        // Checking for null and empty first means the service locator is only consulted when there
        // are steps to show.
        return rensaFen != null && !rensaFen.isEmpty() && ServiceLocator.getInstance().isRensaFenEnabled();
    }
}
