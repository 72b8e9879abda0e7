/*
 * Supplies FlowHandle values, one from getId and one from createFlow given a boolean.
 */
package app.api;

import app.flow.FlowHandle;

public interface FlowProvider {
   public FlowHandle getId();
   public FlowHandle createFlow(boolean withFlow3);
}
