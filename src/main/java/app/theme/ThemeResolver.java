/*
 * Reads materialThemeOverlay through the default style attribute and resource. When that is
 * nonzero and the context is not already a ContextThemeWrapper with that resource, it wraps the
 * context with the overlay. It then applies the view's own theme attribute on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a context in the theme overlay taken from a view's attributes,
 * unless the context already carries that overlay.
 */
public abstract class ThemeResolver {

    private static final int[] themeAttrs = { android.R.attr.theme
        , R.attr.theme
    };

    private static final int[] styleAttrs =
        { R.attr.materialThemeOverlay };

    private static int readThemeResource(Context context,
                                         AttributeSet attrs) {
        int r = 0;
        TypedArray a =
            context.obtainStyledAttributes(attrs, themeAttrs);
        // android:theme takes priority over the library theme attribute; when both are absent the
        // result is 0.
        r = a.getResourceId(0, 0);
        int r2 = a.getResourceId(1, 0);
        // The TypedArray is recycled before returning, as the framework requires.
        a.recycle();
        if (r == 0) {
            r = r2;
        }
        return r;
    }

    private static int readStyleResource(Context context,
                                         AttributeSet attrs,
                                         int defStyleAttr,
                                         int defStyleRes) {
        int r = 0;
        TypedArray a = context.obtainStyledAttributes(
            attrs, styleAttrs, defStyleAttr, defStyleRes);
        r = a.getResourceId(0, 0);
        a.recycle();
        return r;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        int style =
            readStyleResource(context, attrs, defStyleAttr, defStyleRes);
        boolean sameStyle = context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == style;
        // No overlay, or one already applied, returns the original context and skips reading the
        // theme attributes.
        if (style != 0 && !sameStyle) {
            ContextThemeWrapper cw = new ContextThemeWrapper(context, style);
            int theme = readThemeResource(context, attrs);
            // Force true lets the view's theme override values set by the overlay.
            if (theme != 0) cw.getTheme().applyStyle(theme, true);
            return cw;
        }
        return context;
    }

}
