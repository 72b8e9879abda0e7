/*
 * Contract for compose tracing settings: ComposeConfigParser writes through it and
 * ComposeConfiguration persists them.
 */
package composeconfig;

public interface ComposeConfigurationProvider {
    void setStoreLimit(int i);

    void setFeatureEnabled(boolean z2);

    int getRequestLimit();

    void setRequestLimit(int i);

    void reset();

    void setComposeCustomLayoutBEEnabled(boolean z2);

    boolean isComposeTraceEnabled();
}
