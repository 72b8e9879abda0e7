/*
 * Wraps java.io.File operations so that failures come back as Kotlin result values instead of
 * exceptions, and adds nullable helpers for existence checks and for splitting a path. Each
 * operation runs inside try and turns a false return from the File call into an
 * IllegalArgumentException. It catches that or any other Throwable with ResultKt.createFailure. It
 * then passes the outcome through ResultLoggingKt.logFailure$default, which reports and logs a
 * failure before returning the same value.
 */
package util;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import app.fileops.DirectoryFile;

import java.io.File;

import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

public abstract class FileUtilsKt {
    public static final Object createFile(File file) {
        Object objB;
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            Result.Companion resultCompanion = Result.Companion;
            // createNewFile returns false when the file already exists, so an existing file counts
            // as a failure here.
            if (!file.createNewFile()) {
                throw new IllegalArgumentException("Couldn't create new file");
            }
            objB = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            objB = KotlinResult.b(ResultKt.createFailure(th));
        }
        // Flags 6 set bits 2 and 4, so logFailure$default replaces the passed false and null with
        // its defaults.
        return ResultLoggingKt.logFailure$default(objB, "Failure while creating new file", false, null, 6, null);
    }

    public static final Object deleteFile(File file) {
        Object objB;
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            Result.Companion resultCompanion = Result.Companion;
            // delete also fails for a non-empty directory; deleteRecursively below handles whole
            // trees.
            if (!file.delete()) {
                throw new IllegalArgumentException("Couldn't delete file/directory");
            }
            objB = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            objB = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailure$default(objB, "Failure while deleting file/directory", false, null, 6, null);
    }

    public static final Object deleteRecursively(File file) {
        Object objB;
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            Result.Companion resultCompanion = Result.Companion;
            // This returns false if any entry in the tree could not be removed, even when other
            // entries were removed.
            if (!FilesKt.deleteRecursively(file)) {
                throw new IllegalArgumentException("Couldn't delete file/directory recursively");
            }
            objB = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            objB = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailure$default(objB, "Failure while deleting file/directory recursively", false, null, 6, null);
    }

    public static final Object createDirectory(File file) {
        Object objB;
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            Result.Companion resultCompanion = Result.Companion;
            // mkdir creates only the last path element, so a missing parent or an existing
            // directory gives a failure.
            if (!file.mkdir()) {
                throw new IllegalArgumentException("Couldn't create directory");
            }
            objB = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            objB = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailure$default(objB, "Failure while creating directory (mkdir)", false, null, 6, null);
    }

    public static final Object createDirectories(File file) {
        Object objB;
        Intrinsics.checkNotNullParameter(file, "<this>");
        try {
            Result.Companion resultCompanion = Result.Companion;
            // mkdirs also creates missing parents, but it still returns false when the directory
            // already exists.
            if (!file.mkdirs()) {
                throw new IllegalArgumentException("Couldn't create directory");
            }
            objB = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion resultCompanion2 = Result.Companion;
            objB = KotlinResult.b(ResultKt.createFailure(th));
        }
        return ResultLoggingKt.logFailure$default(objB, "Failure while creating directory (mkdirs)", false, null, 6, null);
    }

    /**
     * Returns null when the file is absent, so callers can chain on the file only if it exists.
     */
    public static final File ifExists(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Mirror of ifExists: the file comes back only while nothing exists at that path yet.
     */
    public static final File ifNotExists(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        if (file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Splits a file into its parent directory and name. A bare relative name such as new
     * File("a.txt") has no parent, so null is returned.
     */
    public static final DirectoryFile toParentAndName(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "name");
            return new DirectoryFile(parentFile, name);
        }
        return null;
    }
}
