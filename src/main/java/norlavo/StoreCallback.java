/*
 * Single-method callback that accepts one JsonConvertible data item.
 */
package norlavo;

import report.JsonConvertible;

public interface StoreCallback
{
   void accept(JsonConvertible data );
   
}
