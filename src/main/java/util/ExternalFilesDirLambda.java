/*
 * Function object that maps a Context to its app-specific external files directory; invoke casts
 * its argument to Context and delegates to getDir.
 */
package util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import java.io.File;

final class ExternalFilesDirLambda extends Lambda implements Function1 {
    public static final ExternalFilesDirLambda INSTANCE = new ExternalFilesDirLambda();

    ExternalFilesDirLambda() {
        super(1);
    }

    public final File getDir(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Passing null asks for the root directory, not a typed subfolder.
        return ctx.getExternalFilesDir(null);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return getDir((Context) obj);
    }
}
