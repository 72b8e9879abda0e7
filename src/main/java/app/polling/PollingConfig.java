package app.polling;

import app.repro.ReproConfigurations;

/**
 * The bug-reporting fetch state kept between fetches: the locale the report categories were last
 * fetched for; and the repro steps' settings of the bug reports.
 */
public interface PollingConfig extends ReproConfigurations {
    /**
     * The locale last set, or null while none has been set.
     */
    String getLocale();

    void setLocale(String locale);
}
