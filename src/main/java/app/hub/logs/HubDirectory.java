/*
 * Represents the data-hub directory under a root, where each launch gets a subdirectory named by
 * its launch id. The launch id held here marks the current launch: getDirectory returns its
 * folder, and getSpans lists every other subdirectory as an older launch. The nested factory gets
 * a Context and a root directory on each call and builds a HubDirectory with the name set last
 * through setName. It returns null when the context, the root or its parent split is missing.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import app.fileops.DirectoryFile;
import app.fileops.MutableDirectorySupplier;
import app.fileops.SpanDirectory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import util.FileUtilsKt;
import util.ResultLoggingKt;

public final class HubDirectory extends SpanDirectory {
    /**
     * May be null when the factory's name was never set. Then getDirectory returns null and
     * getSpans excludes no directory.
     */
    private final String excludedName;

    public HubDirectory(DirectoryFile parent, String excludedName) {
        super(parent, "data-hub");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.excludedName = excludedName;
    }

    // Accepts every launch directory except the current one.
    private static final boolean isOldDirectory(HubDirectory hubDirectory, File file) {
        Intrinsics.checkNotNullParameter(hubDirectory, "$this_runCatching");
        return file.isDirectory() && !Intrinsics.areEqual(file.getName(), hubDirectory.excludedName);
    }

    @Override
    public List getSpans() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            HubDirectory hubDirectory = this;
            File[] files = listFiles(candidate -> isOldDirectory(hubDirectory, candidate));
            Collection spans;
            if (files != null) {
                spans = new ArrayList(files.length);
                for (File file : files) {
                    String launchId = file.getName();
                    Intrinsics.checkNotNullExpressionValue(launchId, "file.name");
                    spans.add(new LaunchDirectory(this, launchId));
                }
            } else {
                spans = null;
            }
            result = KotlinResult.b(spans == null ? CollectionsKt.emptyList() : spans);
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        String str = "Error while getting hub old directories.";
        return (List) ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(), str, false, null, 12, null);
    }

    @Override
    public LaunchDirectory getDirectory() {
        String it = this.excludedName;
        LaunchDirectory launchDirectory = it != null ? new LaunchDirectory(this, it) : null;
        return launchDirectory;
    }

    public static final class HubDirectoryFactory implements MutableDirectorySupplier {
        private final Function0 contextProvider;
        private String launchId;
        private final Function1 rootDirProvider;

        public HubDirectoryFactory(Function0 ctxGetter, Function1 rootDirGetter) {
            Intrinsics.checkNotNullParameter(ctxGetter, "ctxGetter");
            Intrinsics.checkNotNullParameter(rootDirGetter, "rootDirGetter");
            this.contextProvider = ctxGetter;
            this.rootDirProvider = rootDirGetter;
        }

        @Override
        public void setName(String name) {
            this.launchId = name;
        }

        @Override
        public HubDirectory invoke() {
            File rootDir;
            DirectoryFile parent;
            HubDirectory hubDirectory = null;
            Context context = (Context) this.contextProvider.invoke();
            if (!(context == null || (rootDir = (File) this.rootDirProvider.invoke(context)) == null || (parent = FileUtilsKt.toParentAndName(rootDir)) == null)) {
                hubDirectory = new HubDirectory(parent, this.launchId);
            }
            return hubDirectory;
        }
    }
}
