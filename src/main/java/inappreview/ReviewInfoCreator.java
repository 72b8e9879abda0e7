/*
 * Rebuilds a ReviewInfoImpl from a Parcel: the pending intent first, then an int where any nonzero
 * value means no-op.
 */
package inappreview;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

final class ReviewInfoCreator
	implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
		return new ReviewInfoImpl(
			(PendingIntent) parcel.readParcelable(ReviewInfo.class.getClassLoader()),
			parcel.readInt() != 0
		);
	}

    @Override
    public final Object[] newArray(final int size) {
		return new ReviewInfo[size];
	}

}
