/*
 * Contract for turning the ANR data stored for a Context into a MigrationResult.
 */
package anr;

import android.content.Context;

public interface Migrator {
    MigrationResult migrate(Context context);
}
