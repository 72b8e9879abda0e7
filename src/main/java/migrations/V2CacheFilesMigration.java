/*
 * Version-2 migration that deletes issues.cache and conversations.cache from the app cache
 * directory. attachContext() must be called first: without a context, isNeeded() returns false and
 * migrate() yields an empty source. isNeeded() is true only when the retry count is below 2 and at
 * least one of the two files exists.
 */
package migrations;

import android.content.Context;

import java.io.File;

import app.config.SdkFacade;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class V2CacheFilesMigration extends Migration {

    /**
     * Set only by attachContext() and null until then; read by isNeeded(), by migrate() and again
     * when its source is subscribed.
     */
    private Context context;

    V2CacheFilesMigration() {
        super("v2_cache_files_migration");
    }

    @Override
    public void apply() {

    }

    @Override
    public void revert() {

    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public Observable migrate() {
        // Without an attached context there are no cache files to reach, so an Observable.empty() source is
        // returned in place of the deleting one.
        if (context == null) {
            return Observable.empty();
        }

        return Observable.create(new ObservableOnSubscribe<V2CacheFilesMigration>() {
            @Override
            public void subscribe(ObservableEmitter<V2CacheFilesMigration> emitter) {

                // Checked again because subscription can happen after migrate() returns and
                // attachContext() may have replaced the context in between; if it is null by then,
                // the source neither emits nor completes.
                if (context != null) {
                    File issuesCache = new File(context.getCacheDir() + "/issues.cache");
                    File conversationsCache = new File(context.getCacheDir() + "/conversations.cache");
                    if (issuesCache.exists()) {
                        issuesCache.delete();
                    }
                    if (conversationsCache.exists()) {
                        conversationsCache.delete();
                    }

                    emitter.onNext(V2CacheFilesMigration.this);
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public boolean isNeeded() {

        // For example, a retry count of 2 or more returns false without touching the file system,
        // even if both files exist.
        if (getVersion() > SdkFacade.getInstance().getRetryCount() && context != null) {
            File issuesCache = new File(context.getCacheDir() + "/issues.cache");
            File conversationsCache = new File(context.getCacheDir() + "/conversations.cache");
            if (issuesCache.exists() || conversationsCache.exists()) {
                return true;
            }
        }
        return false;
    }
}
