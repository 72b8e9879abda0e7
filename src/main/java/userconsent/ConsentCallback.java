/*
 * No-argument callback the view holder fires when a mandatory consent's checked state changes.
 */
package userconsent;

public interface ConsentCallback {
    void invoke();
}
