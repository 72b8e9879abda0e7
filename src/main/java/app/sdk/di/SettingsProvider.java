package app.sdk.di;

import app.span.SpanRepository;

/**
 * Provider of the SDK's global {@link SpanRepository}. Returns the single shared
 * repository instance created by {@link ServiceLocator#getSettingsRepository()}.
 */
public final class SettingsProvider implements Provider {

    @Override
    public SpanRepository invoke() {
        // Returns the double-checked singleton, which may be null when the record store or the
        // database is unavailable.
        return ServiceLocator.getSettingsRepository();
    }
}
