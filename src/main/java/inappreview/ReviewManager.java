package inappreview;

import android.app.Activity;

import tasks.Task;

/**
 * Contract for requesting review info and then launching the review flow.
 */
public interface ReviewManager {

	Task launchReviewFlow(
		final Activity activity,
		final ReviewInfo reviewInfo
	);

	Task requestReviewFlow();

}
