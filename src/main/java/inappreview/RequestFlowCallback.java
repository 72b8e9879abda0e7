/*
 * Sends a review-flow request to the connector's bound service. The superclass receives the first
 * task source. The second goes to InstallReviewCallback, which resolves it with the reply.
 */
package inappreview;

import android.os.RemoteException;

import tasks.TaskCompletionSource;

final class RequestFlowCallback
	extends reviewinternal.ReviewCallbackTask {

	final ReviewService reviewService;
	final TaskCompletionSource taskSource;

	RequestFlowCallback(
		final ReviewService reviewService,
		final TaskCompletionSource taskCompletionSource1,
		final TaskCompletionSource taskCompletionSource2
	) {
		super(taskCompletionSource1);

		this.reviewService = reviewService;
		this.taskSource = taskCompletionSource2;
	}

	@Override
	protected final void execute() {
		// The package name is read three times: for the request, for the callback, and for the log
		// message on failure.
		try {
			((reviewinternal.IReviewService) reviewService.connector
				.getService())
				.requestReviewFlow(
					ReviewService.getPackageName(reviewService),
					CrashReportSteps.getExtras(),
					new InstallReviewCallback(
						reviewService,
						taskSource,
						ReviewService.getPackageName(reviewService)
					)
				);
		} catch (final RemoteException exc) {
			ReviewService.getLogger()
			.logError(
				exc,
				"error requesting in-app review for %s",
				new Object[]{ ReviewService.getPackageName(reviewService)}
			);

			// Wrapping the exception lets the caller's task fail with an unchecked exception
			// instead of staying pending.
			taskSource.setException(new RuntimeException(exc));
		}
	}

}
