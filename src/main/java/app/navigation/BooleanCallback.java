/*
 * Callback receiving a boxed Boolean result, so null is possible.
 */
package app.navigation;

public interface BooleanCallback {

    void onResult(Boolean isEnabled);
}
