/*
 * Tells whether a view is registered as private in the SDK facade's collection. The id comparison
 * only filters entries before the identity check, null entries are skipped, and an empty
 * collection returns false at once.
 */
package app.gesture.target;

import android.view.View;

import app.config.SdkFacade;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class PrivateViewsKt {
    public static final boolean isPrivateView(View $this$isPrivateView) {
        Intrinsics.checkNotNullParameter($this$isPrivateView, "<this>");
        Collection privateViews = SdkFacade.getInstance().getPrivateViews();
        Intrinsics.checkNotNullExpressionValue(privateViews, "getInstance()\n        .privateViews");
        if (privateViews.isEmpty()) {
            return false;
        }
        for (View view : (Collection<View>) privateViews) {
            if (view != null && view.getId() == $this$isPrivateView.getId() && view == $this$isPrivateView) {
                return true;
            }
        }
        return false;
    }
}
