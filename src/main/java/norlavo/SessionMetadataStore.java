/*
 * Persistence contract for SessionMetadata records keyed by uuid: save, status update, delete,
 * list all or selected ids, bulk save.
 */
package norlavo;

import java.util.List;

public interface SessionMetadataStore
{
    void     saveMetadata    (SessionMetadata metdata);
    void     updateStatus    ( String uuid, String status);
    void     deleteSession   ( String uuid);
    List     getSessions     ();
    List     getSessionsByIds(String... sessionIds);
    void     saveSessions    (List store, String from, String to);
    
}
