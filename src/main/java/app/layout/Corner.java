package app.layout;

/**
 * One of the four screen corners.
 */
public enum Corner {

    /**
     * Top Right corner
     */
    TOP_RIGHT,
    /**
     * Top left corner
     */
    TOP_LEFT,
    /**
     * Bottom Right corner
     */
    BOTTOM_RIGHT,
    /**
     * Bottom left corner
     */
    BOTTOM_LEFT

}
