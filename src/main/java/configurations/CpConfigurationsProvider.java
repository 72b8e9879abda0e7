package configurations;

/**
 * Where the settings of a cross-platform layer over the SDK are read again after they change.
 */
public interface CpConfigurationsProvider {
    void refresh();
}
