/*
 * Stateless singleton with a private constructor; INSTANCE is the only instance.
 */
package inappreview;

public final class ReviewInstances {

	public static final ReviewInstances INSTANCE = new ReviewInstances();

	private ReviewInstances() {
	}

}
