package app.schema;

import android.provider.BaseColumns;

public abstract class AnnouncementSchema implements BaseColumns {
    /**
     * Formats to "ALTER TABLE announcement_table ADD COLUMN shown_at  INTEGER DEFAULT 0", with two
     * spaces before INTEGER.
     */
    static final String shownAtColumnSql = String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "announcement_table", "shown_at", " INTEGER", "0");
}
