/*
 * Pairs a position with a Uri and an int of flags. The two-argument constructor leaves flags at
 * -1, and the three-argument one stores the given value.
 */
package support;

import android.net.Uri;

public class FileUriEntry {
    private int flags;
    private final int position;
    private final Uri uri;

    public FileUriEntry(int i, Uri uri, int i2) {
        this(i, uri);
        this.flags = -1;
        this.flags = i2;
    }

    public int getPosition() {
        return this.position;
    }

    public int getFlags() {
        return this.flags;
    }

    public Uri getUri() {
        return this.uri;
    }

    public FileUriEntry(int i, Uri uri) {
        this.flags = -1;
        this.position = i;
        this.uri = uri;
    }
}
