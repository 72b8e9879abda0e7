/*
 * Registers and removes page listeners and moves to a given position.
 */
package app.navigation;

import pages.PageListener;

public interface PageNavigator {

    void addCallback(final PageListener callback);

    void removeCallback(final PageListener callback);

    void goToPage(int position);
}
