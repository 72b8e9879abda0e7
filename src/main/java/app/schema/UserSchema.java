package app.schema;

import android.provider.BaseColumns;

public abstract class UserSchema implements BaseColumns {
    /**
     * Formats to SQL that adds an INTEGER column last_seen, defaulting to 0, to the user table.
     */
    public static final String lastSeenColumnSql = String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "user", "last_seen", " INTEGER", "0");
}
