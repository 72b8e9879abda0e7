package app.schema;

import android.provider.BaseColumns;

public abstract class UserAttributesSchema implements BaseColumns {
    /**
     * Formats to SQL that adds an INTEGER column "type", defaulting to 0, to
     * user_attributes_table.
     */
    public static final String typeColumnSql = String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", "user_attributes_table", "type", " INTEGER", "0");
}
