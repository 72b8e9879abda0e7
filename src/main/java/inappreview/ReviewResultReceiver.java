/*
 * Completes the launch task with a null result as soon as the dialog activity reports back,
 * ignoring the result code and bundle. The callback runs on the handler given at construction.
 */
package inappreview;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskCompletionSource;

final class ReviewResultReceiver
	extends ResultReceiver {

	final TaskCompletionSource callback;

	ReviewResultReceiver(
		final ReviewManagerImpl reviewManager,
		final Handler handler,
		final TaskCompletionSource taskCompletionSource
	) {
		super(handler);

		this.callback = taskCompletionSource;
	}

	@Override
	public final void onReceiveResult(final int i, final Bundle bundle) {
	    final var taskSource = this.callback;
		taskSource.setResult(null);
	}

}
