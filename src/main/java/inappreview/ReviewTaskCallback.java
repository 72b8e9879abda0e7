/*
 * Base for review-service callbacks. On a result it asks the connector, when one is set, to
 * complete the shared task source, then logs a debug line. InstallReviewCallback calls this before
 * setting its own result.
 */
package inappreview;

import android.os.Bundle;

import tasks.TaskCompletionSource;

abstract class ReviewTaskCallback
	extends reviewinternal.ReviewCallbackStub{

	final reviewinternal.PlayLogger logger;
	final ReviewService reviewService;
	final TaskCompletionSource taskSource;

	ReviewTaskCallback(
		final ReviewService reviewService,
		final reviewinternal.PlayLogger logger,
		final TaskCompletionSource taskSource
	) {
		this.reviewService = reviewService;
		this.logger = logger;
		this.taskSource = taskSource;
	}

	@Override
	public void onResult(final Bundle bundle) {
		final var connector = reviewService.connector;
		// A null connector only skips completion; logging still happens.
		if (connector != null) {
			connector.completeTask(taskSource);
		}

		this.logger.logDebug("onGetLaunchReviewFlowInfo");
	}

}
