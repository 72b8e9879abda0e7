package disk;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Callable;

/** Deletes the file at a file URI; true when it is gone. */
public final class DeleteUriAction implements Callable<Boolean> {
    private final Uri uri;

    public DeleteUriAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Boolean call() {
        File file = new File(uri.getPath());
        // A file that is already gone counts as deleted, so deleting twice still returns true.
        return file.delete() || !file.exists();
    }
}
