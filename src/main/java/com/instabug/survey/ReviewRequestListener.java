package com.instabug.survey;

import com.google.android.play.core.review.ReviewInfo;

/** The answer to asking Play for an in-app review: the review to launch, or why there is none. */
public interface ReviewRequestListener {
    /**
     * The review to launch the flow with.
     */
    void onSuccess(ReviewInfo info);

    /**
     * No review can be launched.
     */
    void onFailure(Exception e);
}
