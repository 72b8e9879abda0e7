/*
 * Declares a version-3 migration that does no data work: migrate() only emits the migration itself
 * and completes, and isNeeded() decides from two values read from the SdkFacade singleton.
 */
package migrations;

import android.content.Context;

import app.config.SdkFacade;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LastBugAndChatTimeMigration extends Migration {


    public LastBugAndChatTimeMigration() {
        super("last_contacted_at_to_last_bug_and_last_chat_time_migration");
    }

    @Override
    public void apply() {

    }

    @Override
    public void revert() {

    }

    @Override
    public String getName() {
        return "last_contacted_at_to_last_bug_and_last_chat_time_migration";
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public Observable migrate() {
        // Nothing runs until a subscriber arrives; it then receives exactly one item, this
        // instance, followed by completion.
        return Observable.create(new ObservableOnSubscribe<LastBugAndChatTimeMigration>() {
            @Override
            public void subscribe(ObservableEmitter<LastBugAndChatTimeMigration> emitter) {
                emitter.onNext(LastBugAndChatTimeMigration.this);
                emitter.onComplete();
            }
        });
    }

    @Override
    public boolean isNeeded() {
        // True only while the retry count is below 3 and the last-seen time is non-zero; a count
        // of 3 or a last-seen time of 0 gives false.
        return getVersion() > SdkFacade.getInstance().getRetryCount() &&
                SdkFacade.getInstance().getLastSeenTime() != 0;
    }
}
