/*
 * A state listener that can also register further state listeners.
 */
package norlavo;

public interface ObservableStateListener extends StateListener
{
   void addListener  (StateListener listener);
   
}
