package configurations;

/** Whether the repro steps and hangs can be reproduced, as the app and the SDK's features set them. */
public interface FeatureConfigurations {
    boolean canReproWithSteps();

    void setStepsEnabled(boolean enabled);

    boolean canReproWithHangs();

    void setHangsEnabled(boolean enabled);

    boolean isStepsEnabled();

    int getStepsLimit();

    boolean isHangsEnabled();

    void setEnabled(boolean enabled);

    boolean isSupported();
}
