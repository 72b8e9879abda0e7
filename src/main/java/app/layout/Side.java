package app.layout;

/**
 * Screen side, left or right.
 */
public enum Side {

    /**
     * The right side
     */
    RIGHT,

    /**
     * The left side
     */
    LEFT
}
