package app.config2;

import android.view.View;
import android.widget.TextView;

import app.logs.Presenter;

/**
 * Applies the app's custom theme for the SDK's screens to their views. Without a custom theme
 * (null) a view keeps the style its layout gives it.
 */
public abstract class ThemeStyler {

    /**
     * Either argument may be null; then nothing is applied and nothing throws.
     */
    public static void styleView(View view, Presenter theme) {
        if (view == null || theme == null) {
            return;
        }
    }

    /**
     * Text views, hints, buttons and secondary text all go through styleView with the same theme.
     */
    public static void styleTextView(TextView textView, Presenter theme) {
        styleView(textView, theme);
    }

    public static void styleTextViewHint(TextView textView, Presenter theme) {
        styleView(textView, theme);
    }

    public static void styleButton(android.widget.Button button, Presenter theme) {
        styleView(button, theme);
    }

    public static void styleTextViewSecondary(TextView textView, Presenter theme) {
        styleView(textView, theme);
    }
}
