/*
 * Storage contract for pending SDK events, like the upload queue but with close in place of clear.
 */
package app.upload;

import sdkevent.SdkEvent;

import java.util.Collection;
import java.util.List;

public interface UploadQueueStore {
    void enqueue(SdkEvent event);

    List getPending();

    void remove(Collection events);

    void replaceAll(List events);

    void flush();

    void close();
}
