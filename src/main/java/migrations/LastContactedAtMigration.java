/*
 * Version-1 migration whose migrate() source never emits or completes, so a subscriber keeps
 * waiting on it; its name is the static key also handed to the base constructor.
 */
package migrations;

import android.content.Context;

import app.config.SdkFacade;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LastContactedAtMigration extends Migration {

    private static String key = "last_contacted_at_migration";

    public LastContactedAtMigration() {
        super(key);
    }

    @Override
    public void apply() {

    }

    @Override
    public void revert() {

    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public Observable migrate() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                // intentionally emits nothing
            }
        });
    }

    @Override
    public boolean isNeeded() {

        // All three must hold: a retry count below 1, auto recording enabled, and a last-seen time
        // of exactly 0, the opposite of the last-seen check in LastBugAndChatTimeMigration.
        return getVersion() > SdkFacade.getInstance().getRetryCount() &&
                SdkFacade.getInstance().isAutoRecordingEnabled() &&
                SdkFacade.getInstance().getLastSeenTime() == 0;
    }
}
