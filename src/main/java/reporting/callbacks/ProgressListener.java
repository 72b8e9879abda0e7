package reporting.callbacks;

/**
 * Callbacks fired when the processing state or the progress changes
 */
public interface ProgressListener {

    /**
     * callback to inform if processing is ongoing or not
     *
     * @param isProcessing whether processing is ongoing
     */
    void setLoading(boolean isProcessing);

    /**
     * callback to inform with the progress done
     *
     * @param progress the progress done
     */
    void setProgress(int progress);
}
