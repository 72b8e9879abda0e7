/*
 * Version-4 migration that clears all caches through CacheManager when its source is subscribed,
 * and whose isNeeded() compares the library version with the fixed "14.1.0" while network
 * monitoring is on. apply() passes that same fixed string to setUserId. It differs from
 * SdkForwardMigration only in which comparison result counts as unsupported.
 */
package migrations;

import android.content.Context;

import app.config.SdkFacade;
import app.config2.StringUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import cache.CacheManager;

public class SdkBackwardMigration extends Migration {

    SdkBackwardMigration() {
        super("sdk_backward_migration");
    }

    @Override
    public void apply() {
        SdkFacade.getInstance().setUserId("14.1.0");
    }

    @Override
    public void revert() {

    }

    @Override
    public int getVersion() {
        return 4;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public Observable migrate() {
        return Observable.create(new ObservableOnSubscribe<SdkBackwardMigration>() {
            @Override
            public void subscribe(ObservableEmitter<SdkBackwardMigration> emitter) {

                CacheManager.getInstance().clearCaches();

                // The emission follows the cache clear, so a subscriber sees this instance only
                // after clearCaches() has returned.
                emitter.onNext(SdkBackwardMigration.this);
                emitter.onComplete();
            }
        });
    }

    @Override
    public boolean isNeeded() {
        boolean isModelSupported = true;


        String libraryVersion = SdkFacade.getInstance().getLibraryVersion();
        // A version with a hyphen, such as "15.0.0-beta", is cut to its first character "1" and
        // compared with "1" taken from "14.1.0", so only that leading digit is weighed.
        if (libraryVersion.contains("-")) {
            //version with a suffix: compare the first characters only
            libraryVersion = String.valueOf(libraryVersion.charAt(0));

            String compareWith14Version = String.valueOf("14.1.0".charAt(0));
            int versionComparator = StringUtils.compareVersions(compareWith14Version, libraryVersion);
            // Reports false when the comparison yields anything other than -1 and network
            // monitoring is enabled; with monitoring off the result is always true.
            if (versionComparator != -1 && SdkFacade.getInstance().isNetworkMonitoringEnabled()) {
                isModelSupported = false;
            }
        } else {
            //compare the full version strings
            int versionComparator = StringUtils.compareVersions("14.1.0", libraryVersion);
            if (versionComparator != -1 && SdkFacade.getInstance().isNetworkMonitoringEnabled()) {
                isModelSupported = false;
            }
        }
        return isModelSupported;
    }
}
