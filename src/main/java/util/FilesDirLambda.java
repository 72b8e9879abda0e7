/*
 * Function object that maps a Context to its internal files directory; invoke casts the argument
 * to Context, so any other type throws ClassCastException.
 */
package util;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import java.io.File;

final class FilesDirLambda extends Lambda implements Function1 {
    public static final FilesDirLambda INSTANCE = new FilesDirLambda();

    FilesDirLambda() {
        super(1);
    }

    public final File getDir(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getFilesDir();
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return getDir((Context) obj);
    }
}
