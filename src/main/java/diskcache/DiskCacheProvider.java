package diskcache;

/** Whether the app's screen is recorded with its reports. */
public interface DiskCacheProvider extends app.repro.ReproConfig {
    /**
     * The only member this adds to what ReproConfig declares.
     */
    boolean isSessionRecordingEnabled();
}
