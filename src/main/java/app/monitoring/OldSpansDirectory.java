/*
 * Models a directory named sr-monitoring under a root folder and lists the per-session
 * subdirectories inside it. Factory holds a session id set through setName and, when invoked,
 * resolves a context and then a root folder, returning null if either step yields null. getSpans
 * returns every subdirectory other than the current session's one, wrapped as SessionDirectory
 * objects. getDirectory returns the entry for the current session. Any failure while listing is
 * logged and replaced by an empty list.
 */
package app.monitoring;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.fileops.DirectoryFile;
import app.fileops.MutableDirectorySupplier;
import app.fileops.SpanDirectory;

import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import inline.KotlinResult;
import kotlin.ResultKt;

public final class OldSpansDirectory extends SpanDirectory {
    private final String directoryName;

    public static final class Factory implements MutableDirectorySupplier {
        /**
         * Must be set through setName before invoke. If it is not, the directory is built with a
         * null name: getDirectory then returns null and getSpans skips no subdirectory.
         */
        private String sessionId;
        private final Function0 contextProvider;
        private final Function1 rootDirProvider;

        public Factory(Function0 contextProvider, Function1 rootDirProvider) {
            Intrinsics.checkNotNullParameter(contextProvider, "ctxGetter");
            Intrinsics.checkNotNullParameter(rootDirProvider, "rootDirGetter");
            this.contextProvider = contextProvider;
            this.rootDirProvider = rootDirProvider;
        }

        @Override
        public void setName(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public OldSpansDirectory invoke() {
            Context context = (Context) this.contextProvider.invoke();
            if (context != null) {
                File file = (File) this.rootDirProvider.invoke(context);
                if (file != null) {
                    DirectoryFile parentAndName = FileUtilsKt.toParentAndName(file);
                    if (parentAndName != null) {
                        // The session id is read when invoke runs, so a later setName affects only
                        // directories built afterwards.
                        return new OldSpansDirectory(this.sessionId, parentAndName);
                    }
                }
            }
            return null;
        }
    }

    public OldSpansDirectory(String directoryName, DirectoryFile parent) {
        super(parent, "sr-monitoring");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.directoryName = directoryName;
    }

    // Accepts directories other than the current session's one.
    private static final boolean isOtherSessionDirectory(OldSpansDirectory directory, File file) {
        Intrinsics.checkNotNullParameter(directory, "$this_runCatching");
        // Plain files are rejected. With a null directoryName every subdirectory passes, because
        // no file name equals null.
        return file.isDirectory() && !Intrinsics.areEqual(file.getName(), directory.directoryName);
    }

    @Override
    public List getSpans() {
        Object result;
        try {
            OldSpansDirectory self = this;
            // A null array from the listing is turned into an empty list below rather than treated
            // as an error.
            File[] listFiles = listFiles(candidate -> isOtherSessionDirectory(self, candidate));
            List list = null;
            if (listFiles != null) {
                ArrayList directories = new ArrayList(listFiles.length);
                for (File file : listFiles) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "file.name");
                    // Each child gets this object as its parent directory.
                    directories.add(new SessionDirectory(name, this));
                }
                list = directories;
            }
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            result = KotlinResult.b(list);
        } catch (Throwable error) {
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        // A caught failure is logged under the monitoring prefix and the empty list is returned in
        // its place.
        return (List) ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(), Logger.withPrefix("[Monitoring] Error retrieving monitoring old spans directories"), false, "IBG-SR", 4, null);
    }

    @Override
    public SessionDirectory getDirectory() {
        // A null name means no session was set, so there is no current-session entry to return.
        String name = this.directoryName;
        if (name != null) {
            return new SessionDirectory(name, this);
        }
        return null;
    }
}
