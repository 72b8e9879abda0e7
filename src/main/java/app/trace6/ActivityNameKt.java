/*
 * Names an activity by the simple name of its runtime class, with no package prefix.
 */
package app.trace6;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

public abstract class ActivityNameKt {
    public static final String getActivityName(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // A subclass instance yields the subclass name, not Activity.
        return getSimpleClassName(activity.getClass());
    }

    public static final String getSimpleClassName(Class cls) {
        Intrinsics.checkNotNullParameter(cls, "<this>");
        String simpleName = cls.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "simpleName");
        return simpleName;
    }
}
