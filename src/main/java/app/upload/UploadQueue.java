/*
 * Contract for queuing SDK events for upload: add, read pending, remove or replace, clear, and
 * flush.
 */
package app.upload;

import sdkevent.SdkEvent;

import java.util.Collection;
import java.util.List;

public interface UploadQueue {
    void enqueue(SdkEvent event);

    List getPending();

    void remove(Collection events);

    void replaceAll(List events);

    void clear();

    void flush();
}
