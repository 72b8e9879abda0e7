/*
 * Tints a ProgressBar's indeterminate drawable with color i. It does nothing when the bar has no
 * such drawable, so setTint is never handed null.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ProgressBar;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class ProgressBarUtilsKt {
    public static final void setIndeterminateColor(ProgressBar progressBar, int i) {
        Intrinsics.checkNotNullParameter(progressBar, "<this>");
        if (progressBar.getIndeterminateDrawable() == null) {
            return;
        }
        DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), i);
    }
}
