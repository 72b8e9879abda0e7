package app.trace6;

import Kc.n_2;

import android.app.Activity;

/**
 * Screen names come from the runtime class's simple name, so anonymous subclasses yield an empty
 * name and same-named classes in different packages collide.
 */
public abstract class ActivityNameKt {
    public static final String getActivityName(Activity activity) {
        n_2.f(activity, "<this>");
        return getSimpleClassName(activity.getClass());
    }

    public static final String getSimpleClassName(Class cls) {
        n_2.f(cls, "<this>");
        String simpleName = cls.getSimpleName();
        n_2.e(simpleName, "simpleName");
        return simpleName;
    }
}
