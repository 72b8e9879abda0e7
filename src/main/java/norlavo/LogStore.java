/*
 * Store callback that can also store a log synchronously and report success.
 */
package norlavo;

import report.JsonConvertible;

public interface LogStore extends StoreCallback {
   boolean store(JsonConvertible log);
}
