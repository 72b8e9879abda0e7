/*
 * Implements CachePolicy with no members of its own.
 */
package retention;

import app.retention.CachePolicy;

public class DefaultPolicy implements CachePolicy {
    public DefaultPolicy() {
    }
}
