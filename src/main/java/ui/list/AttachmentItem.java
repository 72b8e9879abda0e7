package ui.list;

import android.graphics.Bitmap;

/**
 * Immutable value holder for an attachment's type, title, path, url and thumbnail. Two items are
 * equal by type and path alone.
 */
public class AttachmentItem {

    private int type;
    private String title;
    private String path;
    private String url;
    private Bitmap thumbnail;

    public AttachmentItem(int type, String title, String path, String url, Bitmap thumbnail) {
        this.type = type;
        this.title = title;
        this.path = path;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        // A null path is equal only to another null path.
        return other instanceof AttachmentItem && getType() == ((AttachmentItem) other).getType() && (getPath() == null ? ((AttachmentItem) other).getPath() == null : getPath().equals(((AttachmentItem) other).getPath()));
    }

    /**
     * Returns the same constant for every item, which stays consistent with equals on type and
     * path. Hash-based collections then place all items in one bucket.
     */
    @Override
    public int hashCode() {
        return 88;
    }
}
