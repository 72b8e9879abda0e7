package app.config2;

/**
 * Sentinel marking a lazy value that has not been computed yet.
 */
public final class UninitializedMarker {

    /**
     * Compared by identity, so only this single instance means "not computed".
     */
    public static final UninitializedMarker instance = new UninitializedMarker();

    private UninitializedMarker() {
    }
}
