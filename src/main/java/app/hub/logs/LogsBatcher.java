/*
 * Interface for a batcher that exposes logs and a tag, and can start, stop and upload.
 */
package app.hub.logs;

import java.util.List;

public interface LogsBatcher {
    List getLogs();

    String getTag();

    void start();

    void stop();

    void upload();
}
