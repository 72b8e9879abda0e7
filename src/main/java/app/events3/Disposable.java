/*
 * Declares the single release action that bus subscriptions and bags of them implement.
 */
package app.events3;

public interface Disposable {
    void dispose();
}
