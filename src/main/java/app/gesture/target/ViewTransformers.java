/*
 * Holds one shared transformer that wraps any View in a ViewGroupTarget and passes itself along,
 * so children found during a search are wrapped the same way.
 */
package app.gesture.target;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTransformers {
    private static final ViewTransformer defaultTransformer = new ViewTransformer() {
        @Override
        public GestureTarget transform(Object target) {
            // A non-View argument fails this cast with ClassCastException.
            return createTarget((View) target);
        }

        public GestureTarget createTarget(View origin) {
            Intrinsics.checkNotNullParameter(origin, "origin");
            return new ViewGroupTarget(origin, this);
        }
    };

    public static final ViewTransformer getDefaultTransformer() {
        return defaultTransformer;
    }
}
