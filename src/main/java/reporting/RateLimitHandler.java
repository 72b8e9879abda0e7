package reporting;

import android.content.Context;


import crashreport.CrashReport;

import database.DatabaseHelper;
import database.EncryptedValue;

import java.util.Collections;

/** A crash the server's rate limit turned away is dropped: its stored row is deleted, as the early crashes' are. */
public final class RateLimitHandler {
    private RateLimitHandler() {
    }

    public static void handleRateLimit(Context context, CrashReport crash) {
        try {
            DatabaseHelper.getInstance().delete("crashes_table", "id = ?", Collections.singletonList(new EncryptedValue(crash.getId(), true)));
        } catch (RuntimeException e) {
            // A failed delete is logged, not thrown, so the caller goes on; the row stays.
            app.config2.InstabugLog.error("IBG-CR", "Couldn't delete the rate-limited crash " + crash.getId(), e);
        }
    }
}
