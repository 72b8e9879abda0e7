/*
 * Reads colors and other values from attributes of a context's theme. Most methods resolve an
 * attribute into a fresh TypedValue and return its raw data field. getColorFromAttr reads through
 * a TypedArray instead, with 0 as the fallback color.
 */
package app.config2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.instabug.library.R;

public abstract class ThemeAttributes {

    public static int getBackgroundColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // The boolean result of resolveAttribute is ignored, so an unresolved attribute returns
        // the fresh TypedValue's initial data.
        context.getTheme().resolveAttribute(R.attr.instabug_background_color, typedValue, true);
        return typedValue.data;
    }

    public static int getDividerColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.instabug_divider_color, typedValue, true);
        return typedValue.data;
    }

    public static int getTintingColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.instabug_theme_tinting_color, typedValue, true);
        return typedValue.data;
    }

    /**
     * With resolveRefs set to true, references are followed to the final value, so data is not the
     * id of an intermediate reference.
     */
    public static int resolveAttrValue(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    public static int getColorFromAttr(Context context, int resId) {
        int[] attrs = {resId};
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
        int result = array.getColor(0, 0);
        // The TypedArray is recycled right after the single read, as the framework requires. It
        // must not be read after this.
        array.recycle();
        return result;
    }
}
