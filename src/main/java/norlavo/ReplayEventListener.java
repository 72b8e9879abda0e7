/*
 * Callback that receives each replay event as a screenshot entry.
 */
package norlavo;

import report.ScreenshotEntry;

public interface ReplayEventListener
{
   void onEvent (ScreenshotEntry event);
   
}
