/*
 * Keeps early crash records as one JSON file per id in a directory obtained lazily from the
 * injected factory and cached in the store. Each public method wraps its work in a block for the
 * caller's executor: writes and deletes go through post, which discards the block's value, while
 * reads go through execute and hand the block's value back. Each block first resolves the
 * directory and, when that fails, does nothing or returns an empty list or null; file paths come
 * from per-id selectors that resolve the directory again themselves.
 */
package app.rallator;

import app.fileops.FileCreator;
import app.fileops.FileDeleter;
import app.fileops.FileOperation;
import app.fileops.FileSelector2;
import app.fileops.JsonFileReader;
import app.fileops.JsonFileWriter;
import app.fileops.JsonValueSink;
import app.fileops.NewestFileSelector;
import app.fileops.OldestFilesDeleter;

import crash.cache.executor.OperationExecutor;

import kotlin.io.FilesKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import util.FileUtilsKt;

import kotlin.Result;
import inline.KotlinResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RallaTorStore implements RallaTorRepository {

    private final EarlyCrashesDirectory.EarlyCrashesDirectoryFactory directoryFactory;
    /**
     * Stays null until the factory first yields a directory; while the factory returns null it is
     * asked again on every later call.
     */
    private EarlyCrashesDirectory cachedDirectory;

    public RallaTorStore(EarlyCrashesDirectory.EarlyCrashesDirectoryFactory directoryFactory) {
        Intrinsics.checkNotNullParameter(directoryFactory, "directoryFactory");
        this.directoryFactory = directoryFactory;
    }

    private EarlyCrashesDirectory resolveDirectory() {
        if (cachedDirectory == null) {
            cachedDirectory = (EarlyCrashesDirectory) directoryFactory.invoke();
        }
        EarlyCrashesDirectory directory = cachedDirectory;
        if (directory == null) {
            return null;
        }
        // The cached directory goes through ifExists before use; saveCrash checks exists() itself
        // instead, so that it can create a missing directory.
        return (EarlyCrashesDirectory) FileUtilsKt.ifExists(directory);
    }

    // Resolves against the store's own directory; the directory handed to the selector is not used
    private File resolveCrashFile(String id, EarlyCrashesDirectory directory) {
        EarlyCrashesDirectory storeDirectory = resolveDirectory();
        if (storeDirectory == null) {
            return null;
        }
        return storeDirectory.getCrashFile(id);
    }

    /**
     * Builds a per-id selector mapping, for example, id "12345" to 12345.txt in the resolved store
     * directory, or to null when that directory cannot be resolved.
     */
    private FileSelector2 createFileProvider(String id) {
        return dir -> resolveCrashFile(id, (EarlyCrashesDirectory) dir);
    }

    @Override
    public void saveCrash(long timestampMs, JSONObject crashJson, OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(crashJson, "crashJson");
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        opExecutor.post(() -> {
            // Resolves the cache inline rather than through resolveDirectory, because the
            // directory may not exist yet and has to be created before writing.
            if (cachedDirectory == null) {
                cachedDirectory = (EarlyCrashesDirectory) directoryFactory.invoke();
            }
            EarlyCrashesDirectory directory = cachedDirectory;
            if (directory == null) {
                return Unit.INSTANCE;
            }
            EarlyCrashesDirectory dir = directory.exists() ? directory : null;
            if (dir == null) {
                FileUtilsKt.createDirectories(directory);
            }
            // The timestamp becomes the id, so timestampMs 12345 is saved as 12345.txt; the same
            // selector feeds both steps so creating and writing hit one file.
            FileSelector2 selector = createFileProvider(String.valueOf(timestampMs));
            // Creating the file is chained before writing the JSON; the chained operation then
            // runs against the directory and its value is what the block returns.
            FileOperation operation = new FileOperation(new FileCreator(selector))
                    .chain(new JsonFileWriter(selector, crashJson));
            return operation.applyTo(directory);
        });
    }

    @Override
    public void trimToLimit(int limit, OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        opExecutor.post(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory == null) {
                return Unit.INSTANCE;
            }
            new OldestFilesDeleter(limit).deleteOldestFiles(directory);
            return Unit.INSTANCE;
        });
    }

    @Override
    public List getAllCrashFiles(OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        return (List) opExecutor.execute(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory == null) {
                return CollectionsKt.emptyList();
            }
            // listFiles returns null when the path is not a readable directory, and that is mapped
            // to an empty list just like a missing directory.
            File[] files = directory.listFiles();
            if (files == null) {
                return CollectionsKt.emptyList();
            }
            List mapped = new ArrayList(files.length);
            for (File file : files) {
                // Ids are file names with the extension cut, so 12345.txt is listed as 12345, the
                // form loadCrash and deleteCrash take.
                mapped.add(FilesKt.getNameWithoutExtension(file));
            }
            return mapped;
        });
    }

    @Override
    public void deleteCrash(String id, OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        opExecutor.post(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory == null) {
                return Unit.INSTANCE;
            }
            FileDeleter deleter = new FileDeleter(createFileProvider(id));
            deleter.deleteFile(directory);
            return Unit.INSTANCE;
        });
    }

    @Override
    public Pair getMostRecent(OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        return (Pair) opExecutor.execute(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory == null) {
                return null;
            }
            File file = new NewestFileSelector().findNewestFile(directory);
            if (file == null) {
                return null;
            }
            // The reader's selector ignores its argument and returns the file already picked as
            // newest, so exactly that file is read.
            JsonFileReader reader = new JsonFileReader((candidate) -> file, new JsonValueSink());
            JSONObject json = (JSONObject) reader.readJson(directory);
            if (json == null) {
                return null;
            }
            // Yields the pair (id, json), e.g. ("12345", parsed object); null comes back when the
            // directory is missing, no file is found or the reader yields null.
            return new Pair(FilesKt.getNameWithoutExtension(file), json);
        });
    }

    @Override
    public JSONObject loadCrash(String id, OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        return (JSONObject) opExecutor.execute(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory == null) {
                return null;
            }
            JsonFileReader reader = new JsonFileReader(createFileProvider(id), new JsonValueSink());
            return reader.readJson(directory);
        });
    }

    @Override
    public void flush(OperationExecutor opExecutor) {
        Intrinsics.checkNotNullParameter(opExecutor, "execMode");
        opExecutor.post(() -> {
            EarlyCrashesDirectory directory = resolveDirectory();
            if (directory != null) {
                // Deletes recursively from the store directory down; if the directory is gone
                // afterwards, the next saveCrash creates it again.
                KotlinResult.a(FileUtilsKt.deleteRecursively(directory));
            }
            return Unit.INSTANCE;
        });
    }
}
