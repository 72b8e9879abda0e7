/*
 * Receives one boolean signal that switches its active state on or off.
 */
package norlavo;

public interface StateListener
{
   void setActive (boolean state);
   
}
