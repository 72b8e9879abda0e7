/*
 * Builds a ReviewManagerImpl over a ReviewService on the application context, or on the given
 * context when that is null.
 */
package inappreview;

import android.content.Context;

public abstract class ReviewManagerFactory {

	public static ReviewManager create(final Context context) {
		final var applicationContext = context.getApplicationContext();
		return new ReviewManagerImpl(
			new ReviewService(applicationContext != null ? applicationContext : context)
		);
	}

}
