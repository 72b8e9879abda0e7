/*
 * Lists root windows by reflecting on the platform's WindowManagerGlobal singleton. Each entry of
 * its mViews list is paired with the entry at the same index in mParams. Roots whose hierarchy
 * contains any excluded id are skipped. A reflection or runtime failure is logged and ends the
 * walk, and the roots collected up to that point are returned.
 */
package views;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.config2.InstabugLog;

/**
 * The app's windows on screen, bottom first (the activity's own, then dialogs and pop-ups), read
 * from the process's window manager; the windows whose root holds one of the given ids are left
 * out.
 */
public final class RootViews {
    private RootViews() {
    }

    public static List<RootView> getRoots(Activity activity, int[] excludedIds) {
        List<RootView> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            List<?> views = (List<?>) field(global, "mViews").get(instance);
            List<?> params = (List<?>) field(global, "mParams").get(instance);
            // Entries are paired by index; if params is shorter, the resulting
            // IndexOutOfBoundsException is caught below and the partial list is returned.
            for (int i = 0; i < views.size(); i++) {
                View view = (View) views.get(i);
                if (!holds(view, excludedIds)) {
                    roots.add(new RootView(view, (WindowManager.LayoutParams) params.get(i)));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            InstabugLog.logException("IBG-Core", "Couldn't read the app's windows", e);
        }
        return roots;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        // getDeclaredField also finds non-public fields, and setAccessible opens them for reading.
        field.setAccessible(true);
        return field;
    }

    private static boolean holds(View root, int[] ids) {
        // A null id array excludes nothing.
        if (ids != null) {
            for (int id : ids) {
                // findViewById searches the root and all its descendants, so an id anywhere in the
                // window excludes that window.
                if (root.findViewById(id) != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
