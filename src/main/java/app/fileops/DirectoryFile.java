/*
 * A File subtype used as the input type of the directory operations; the non-null checks on parent
 * and child run after the super constructor.
 */
package app.fileops;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public class DirectoryFile extends File {
    public DirectoryFile(File parent, String child) {
        super(parent, child);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
    }
}
