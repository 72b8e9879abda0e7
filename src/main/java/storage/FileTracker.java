package storage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The paths of the files the SDK wrote for its own data.
 */
public final class FileTracker {
    /**
     * Copy-on-write set: adds are safe from any thread, and a duplicate path is kept once.
     */
    private static final Set<String> paths = new CopyOnWriteArraySet<>();

    private FileTracker() {
    }

    public static void track(String path) {
        paths.add(path);
    }
}
