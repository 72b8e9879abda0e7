/*
 * A directory that also acts as a SpanContainer; subclasses supply getSpans and getDirectory, and
 * both constructor arguments must be non-null.
 */
package app.fileops;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public abstract class SpanDirectory extends DirectoryFile implements SpanContainer {
    public SpanDirectory(File parent, String child) {
        super(parent, child);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
    }
}
