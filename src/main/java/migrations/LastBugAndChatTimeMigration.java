package migrations;

import android.content.Context;

import app.config.SdkFacade;
import bc.a_2;
import bc.b_2;
import bc.c_2;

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
    public a_2 migrate() {
        // Emits this migration once and completes, so subscribers receive the instance that ran.
        return a_2.e(new c_2<LastBugAndChatTimeMigration>() {
            @Override
            public void a(b_2<LastBugAndChatTimeMigration> emitter) {
                emitter.onNext(LastBugAndChatTimeMigration.this);
                emitter.onComplete();
            }
        });
    }

    @Override
    public boolean isNeeded() {
        // Needed when the stored count is below version 3 and a last-seen time exists; a zero time
        // means nothing to migrate.
        return getVersion() > SdkFacade.getInstance().getRetryCount() &&
                SdkFacade.getInstance().getLastSeenTime() != 0;
    }
}
