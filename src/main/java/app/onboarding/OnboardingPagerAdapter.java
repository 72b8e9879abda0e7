/*
 * Serves a list of fragments through the adapter base B_2. The page count is the list size, and
 * each position returns the element at that index, cast to Fragment.
 */
package app.onboarding;

import androidx.fragment.app.B_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class OnboardingPagerAdapter extends B_2 {

    /**
     * Holds the list passed in, not a copy, so later changes to it show in getCount and getItem.
     * Elements must be Fragment instances or getItem throws ClassCastException.
     */
    List fragments;


    public OnboardingPagerAdapter(FragmentManager supportFragmentManager, List fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }
}
