package core;

import android.content.Context;

import disk.DiskExecutor;

/**
 * The SDK's module helpers the reporting screens reach: the disk executor and the check of a
 * step's name.
 */
public abstract class ModuleInitializer {

    /** A name that isn't blank. */
    public static boolean isValidName(String name) {
        // Null, empty and whitespace-only names all fail.
        return name != null && !name.trim().isEmpty();
    }

    public static DiskExecutor getDiskExecutor(Context context) {
        // The context is not used. Every caller gets the same executor.
        return DiskExecutor.INSTANCE;
    }
}
