/*
 * Declares a lookup from a log type string to a character limit.
 */
package norlavo.config;

public interface LogLimitProvider {
    int getLogLimit(String str);
}
