package app.hub.logs;

import org.json.JSONObject;

/**
 * Represents a single log entry that can be stored in a batch file.
 *
 */
public interface LogEntry {
  /**
   * Converts the log entry into the required JSON structure.
   *
   * @return JSONObject representing the log entry.
   */
    JSONObject toJson();
}
