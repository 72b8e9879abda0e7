/*
 * Supplies the Fragment to show for a given integer position.
 */
package app.navigation;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    Fragment getFragment(int position);
}
