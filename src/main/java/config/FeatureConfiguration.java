package config;

/** A report feature's switches: its own flag, its repro steps, the platform it needs and its version. */
public interface FeatureConfiguration {
    boolean isEnabledFlag();

    void setEnabledFlag(boolean enabled);

    boolean isReproEnabled();

    void setReproEnabled(boolean enabled);

    boolean isReproReady();

    boolean isPlatformSupported();

    boolean isFullAnrEnabled();

    void setAnrV2Enabled(boolean enabled);

    int getAnrVersion();
}
