/*
 * Delegates review-info requests to ReviewService and launches the review dialog through a wrapper
 * activity. launchReviewFlow passes the confirmation intent, the caller window's system UI
 * visibility flags and a ResultReceiver. The returned task completes when that receiver gets any
 * result.
 */
package inappreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import tasks.Task;
import tasks.Tasks;
import tasks.TaskCompletionSource;

public final class ReviewManagerImpl
	implements ReviewManager {

	private final ReviewService reviewService;

	/**
	 * Created on the main looper, so ReviewResultReceiver callbacks run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	ReviewManagerImpl(final ReviewService reviewService) {
		this.reviewService = reviewService;
	}

	@Override
	public final Task launchReviewFlow(
		final Activity activity,
		final ReviewInfo reviewInfo
	) {
		// A no-op review completes at once without showing any dialog
		if (reviewInfo.isNoOp()) {
			return Tasks.forResult(null);
		}

		final Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
		intent.putExtra("confirmation_intent", reviewInfo.getPendingIntent());
		// Passing the caller's UI visibility flags lets the wrapper activity match the caller's
		// window.
		intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
		final TaskCompletionSource taskSource = new TaskCompletionSource();
		intent.putExtra("result_receiver", new ReviewResultReceiver(
			this,
			handler,
			taskSource)
		);
		activity.startActivity(intent);
		return taskSource.getTask();
	}

	@Override
	public final Task requestReviewFlow() {
		return reviewService.requestReviewFlow();
	}

}
