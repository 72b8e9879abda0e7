/*
 * Storage contract for session records and screenshot-event lookups, with helpers to wait on a
 * Future, clear everything and delete entries older than a timestamp.
 */
package norlavo;

import report.JsonConvertible;
import report.ScreenshotEntry;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public interface SessionDataStore
{
   int   insertSession   (JsonConvertible session);
   void  removeSession   (int id);
   int   queryEvents     (ScreenshotEntry key);
   
   void  awaitFuture (Future future) throws InterruptedException, ExecutionException;
   void  clear ();
   void  deleteOlderThan   ( long ts );
}
