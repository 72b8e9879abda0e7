/*
 * Contract for anything that can be told to refresh.
 */
package app.session2;

public interface Refreshable {
    void refresh();
}
