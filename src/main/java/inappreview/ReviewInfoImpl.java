/*
 * Immutable value holding the review confirmation intent and the no-op flag. A null intent is
 * rejected at construction, so equals, hashCode and toString can use it without checks.
 */
package inappreview;

import android.app.PendingIntent;

final class ReviewInfoImpl
	extends ReviewInfo {

	private final PendingIntent pendingIntent;

	private final boolean isNoOp;

	ReviewInfoImpl(final PendingIntent pendingIntent, final boolean isNoOp) {
		if (pendingIntent == null) {
			throw new NullPointerException("Null pendingIntent");
		} else {
			this.pendingIntent = pendingIntent;
			this.isNoOp = isNoOp;
		}
	}

	@Override
	final PendingIntent getPendingIntent() {
		return this.pendingIntent;
	}

	@Override
	final boolean isNoOp() {
		return this.isNoOp;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else {
			// Accepts any ReviewInfo, comparing through its getters, so a different implementation
			// holding equal values counts as equal.
			if (o instanceof ReviewInfo) {
				final var reviewInfo = (ReviewInfo) o;
				if (this.pendingIntent.equals(reviewInfo.getPendingIntent())
				&& this.isNoOp == reviewInfo.isNoOp()) {
					return true;
				}
			}

			return false;
		}
	}

	@Override
	public final int hashCode() {
		// The flag term uses Boolean.hashCode's constants. With an intent hash of h, a no-op info
		// hashes to ((h ^ 1000003) * 1000003) ^ 1231.
		return (this.pendingIntent.hashCode() ^ 1000003) * 1000003 ^ (this.isNoOp ? 1231 : 1237);
	}

	@Override
	public final String toString() {
		return "ReviewInfo{pendingIntent=" + this.pendingIntent.toString() + ", isNoOp=" + this.isNoOp + "}";
	}


}
