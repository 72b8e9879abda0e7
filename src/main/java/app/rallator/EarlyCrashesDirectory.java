package app.rallator;

import android.content.Context;

import app.fileops.DirectoryFile;
import app.fileops.DirectorySupplier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import util.FileUtilsKt;

/**
 * Directory holding the early crash files, one {@code <id>.txt} file per crash.
 */
public final class EarlyCrashesDirectory extends DirectoryFile {

    /**
     * The directory name is fixed as "early_crashes" under the given parent.
     */
    public EarlyCrashesDirectory(DirectoryFile parent) {
        super(parent, "early_crashes");
        Intrinsics.checkNotNullParameter(parent, "parent");
    }

    /**
     * Creates the early crashes directory below the root directory of the current context,
     * or returns null when the context or the root directory is unavailable.
     */
    public static final class EarlyCrashesDirectoryFactory implements DirectorySupplier {

        private final Function0 ctxGetter;
        private final Function1 rootDirGetter;

        public EarlyCrashesDirectoryFactory(Function0 ctxGetter, Function1 rootDirGetter) {
            Intrinsics.checkNotNullParameter(ctxGetter, "ctxGetter");
            Intrinsics.checkNotNullParameter(rootDirGetter, "rootDirGetter");
            this.ctxGetter = ctxGetter;
            this.rootDirGetter = rootDirGetter;
        }

        @Override
        public EarlyCrashesDirectory invoke() {
            // Any missing link (context, root directory or parent conversion) gives null instead
            // of an exception.
            Context context = (Context) ctxGetter.invoke();
            if (context != null) {
                File file = (File) rootDirGetter.invoke(context);
                if (file != null) {
                    DirectoryFile parent = FileUtilsKt.toParentAndName(file);
                    if (parent != null) {
                        return new EarlyCrashesDirectory(parent);
                    }
                }
            }
            return null;
        }
    }

    public File getCrashFile(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Example: id "1700" maps to file "1700.txt" in this directory.
        return new File(this, Intrinsics.stringPlus(id, ".txt"));
    }
}
