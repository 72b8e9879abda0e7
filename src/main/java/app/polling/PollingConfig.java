package app.polling;

/**
 * The bug-reporting fetch state kept between fetches: the locale the report categories were last
 * fetched for.
 */
public interface PollingConfig {
    String getLocale();

    void setLocale(String locale);
}
