/*
 * Untyped one-argument callable that the flow use cases implement and call.
 */
package app.flow2;

public interface ChildScreens {
  public Object invoke(Object param);
}
