package r8;

import configurations.CpConfigurationsProvider;

/**
 * The settings' source of a native app: no cross-platform layer reads them, so nothing is
 * refreshed.
 */
public final class DefaultSource implements CpConfigurationsProvider {
    /**
     * The single instance; the constructor is private.
     */
    public static final DefaultSource INSTANCE = new DefaultSource();

    private DefaultSource() {
    }

    /**
     * Has no effect: a native app has nothing to refresh.
     */
    @Override
    public void refresh() {
    }
}
