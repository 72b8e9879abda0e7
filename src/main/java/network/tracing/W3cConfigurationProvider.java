/*
 * Reads and writes the W3C trace-id settings: a percentage-based availability and two attaching
 * flags, plus a reset for all of them.
 */
package network.tracing;

public interface W3cConfigurationProvider {
    boolean isCapturedW3cAttachingAvailable();

    void setCapturedW3cAttachingAvailable(boolean isAvailable);

    boolean isW3cExternalTraceIdAvailable();

    void setW3cExternalTraceIdPercentage(double w3CNetworkExternalTraceIdPercentage);

    void setGeneratedW3cAttachingAvailable(boolean isAvailable);

    void resetFeatures();

    boolean isGeneratedW3cAttachingAvailable();
}
