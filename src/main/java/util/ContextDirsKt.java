/*
 * Gives a Context's external and internal files directories through two providers. Each provider
 * is created once, when the class loads, from a lambda that calls the matching Context method.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.config2.LazyKt;
import app.config2.ValueProvider;

import java.io.File;

public abstract class ContextDirsKt {

    /**
     * The external directory can be null when shared storage is unavailable, so callers of
     * getExternalDir must handle null.
     */
    private static final ValueProvider externalDirProvider = LazyKt.lazyParam$default(null, ExternalFilesDirLambda.INSTANCE, 1, null);

    private static final ValueProvider internalDirProvider = LazyKt.lazyParam$default(null, FilesDirLambda.INSTANCE, 1, null);

    public static final File getExternalDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return (File) externalDirProvider.get(context);
    }

    public static final File getInternalDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return (File) internalDirProvider.get(context);
    }
}
