package review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.instabug.survey.ReviewLaunchListener;
import com.instabug.survey.ReviewRequestListener;

import locator.DefaultDataProvider;

/**
 * The survey's in-app review through Play's review library: the review is asked for when the
 * survey opens and launched over the app when the user agrees; the rating dialog's detector
 * learns when it was launched.
 */
public final class InAppReviewHelper {
    /**
     * One manager per process, created on first use.
     */
    private static ReviewManager manager;

    private InAppReviewHelper() {
    }

    public static synchronized void prepare(Context context) {
        if (manager == null) {
            // Built from the application context so the manager never holds an activity.
            manager = ReviewManagerFactory.create(context.getApplicationContext());
        }
    }

    public static void requestReview(Activity activity, ReviewRequestListener listener) {
        // Creates the manager if prepare was not called before.
        prepare(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // On success the listener receives the ReviewInfo that launchReview needs.
                listener.onSuccess(task.getResult());
            } else {
                listener.onFailure(task.getException());
            }
        });
    }

    public static void launchReview(Activity activity, ReviewInfo info, ReviewLaunchListener listener) {
        prepare(activity);
        // In milliseconds, as the sessions' events that it is compared with reach the detector.
        DefaultDataProvider.getRatingDialogDetector().markRatingDialogShown(System.currentTimeMillis());
        manager.launchReviewFlow(activity, info).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Success means the flow ended. Play's API does not report whether a review was
                // left.
                listener.onReady(task);
            } else {
                listener.onError(task.getException());
            }
        });
    }
}
