/*
 * Receives the review service's reply to a review-flow request. It lets the base class complete
 * the connector task, then resolves the caller's task with a ReviewInfoImpl built from the reply
 * bundle.
 */
package inappreview;

import android.app.PendingIntent;
import android.os.Bundle;

import tasks.TaskCompletionSource;

final class InstallReviewCallback
	extends ReviewTaskCallback {

	final String packageName;

	InstallReviewCallback(
		final ReviewService reviewService,
		final TaskCompletionSource taskSource,
		final String packageName
	) {
		super(reviewService, new reviewinternal.PlayLogger("OnRequestInstallCallback"), taskSource);

		this.packageName = packageName;
	}

	@Override
	public final void onResult(final Bundle bundle) {
		super.onResult(bundle);

		// If the bundle has no "confirmation_intent", the ReviewInfoImpl constructor throws
		// NullPointerException and the task is not resolved here.
		taskSource.setResult(
			new ReviewInfoImpl(
				(PendingIntent) bundle.get("confirmation_intent"),
				bundle.getBoolean("is_review_no_op")
			)
		);
	}

}
