/*
 * Builds the home screen: a toolbar menu with account, help, legal and notification actions, a
 * three-tab pager of listing lists, and floating actions that open the add or claim flows.
 * onViewBound styles and wires the menu, and onViewCreated then attaches the pager. The field
 * unreadNotificationCount is shared by loadUnreadCount, which writes it on every resume, and
 * updateNotificationIcon, which draws it as a badge. Both logout actions ask for confirmation in a
 * dialog and then run a DataManager call through the scheduler, loading-dialog and lifecycle
 * transformers. Only a successful full logout leaves the screen: it opens the login activity and
 * finishes the host activity.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.base.drawable.NotificationBadgeDrawable;
import com.melrerex.openhouse.ui.login.LoginActivity;
import com.melrerex.openhouse.ui.notification.NotificationActivity;
import com.melrerex.openhouse.ui.openhouse.claimopenhouse.ClaimOpenHouseActivity;
import com.melrerex.openhouse.ui.webview.WebViewActivity;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationMode;

/**
 * Host fragment for the home tabs, which must sit inside a HomeActivity because several actions
 * cast getActivity() to it.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Last unread count received from the server. It starts at 0, so the badge shows 0 until the
     * first fetch succeeds.
     */
    private int unreadNotificationCount = 0;

    /**
     * Throws ClassCastException if the fragment is attached to any activity other than
     * HomeActivity.
     */
    private HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));
        // The menu must be inflated before the findItem calls below, which would otherwise return
        // null.
        toolbar.inflateMenu(R.menu.fragment_home);
        int colorMenuRed = ContextCompat.getColor(getActivity(), R.color.menu_red);
        MenuItem logoutItem = toolbar.getMenu().findItem(R.id.logout);
        // The logout title embeds the user's names, for example "Logout (Ann Lee)", so a user must
        // already be stored. A null name is printed by String.format as the text null.
        UserDetailModel user = DataManager.getInstance().getUser();
        SpannableString spannableString = new SpannableString(String.format("%s (%s %s)", getString(R.string.logout),
                user.firstname, user.lastname));
        // Span from 0 to the full length with flags 0, so the whole title is drawn in the red menu
        // color.
        spannableString.setSpan(new ForegroundColorSpan(colorMenuRed), 0, spannableString.length(), 0);
        logoutItem.setTitle(spannableString);
        MenuItem logoutAllOtherDevicesItem = toolbar.getMenu().findItem(R.id.logout_all_devices);
        // Wraps the item's existing title, which keeps its menu text and only adds the same red
        // span.
        spannableString = new SpannableString(logoutAllOtherDevicesItem.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(colorMenuRed), 0, spannableString.length(), 0);
        logoutAllOtherDevicesItem.setTitle(spannableString);
        // Returns true for each handled id, which consumes the click, and false for any other
        // item.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.share_app:
                    AnalyticsTracker.shareApp(getContext(),
                            "https://play.google.com/store/apps/details?id=com.example.openhouse");
                    return true;
                case R.id.help_feedback:
                    Instabug.invoke(InstabugInvocationMode.NEW_FEEDBACK);
                    return true;
                case R.id.logout:
                    showLogoutDialog();
                    return true;
                case R.id.logout_all_devices:
                    showLogoutAllDevicesDialog();
                    return true;
                case R.id.about_app:
                    AboutAppFragment fragment = new AboutAppFragment();
                    getHomeActivity().showFragment(fragment);
                    return true;
                case R.id.terms_of_use:
                    startActivity(WebViewActivity.newIntent(getContext(), "Terms Of Use",
                            "https://www.realty-portal.example/content/page/termsofuse?appview=1"));
                    return true;
                case R.id.accessibility:
                    startActivity(WebViewActivity.newIntent(getContext(), getString(R.string.txt_accessibility),
                            "https://www.realty-portal.example/content/page/accessibility?appview=1"));
                    return true;
                case R.id.privacy_policy:
                    startActivity(WebViewActivity.newIntent(getContext(), getString(R.string.privacy_policy),
                            "https://www.realty-portal.example/content/privacy?appview=1"));
                    return true;
                case R.id.menu_notifications:
                    startActivity(NotificationActivity.newIntent(getContext()));
                    return true;
            }
            return false;
        });

        // Installs the badge drawable at once, using the current count, so the icon is already a
        // badge before any fetch completes.
        updateNotificationIcon();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Runs after super so the bound viewPager and tabLayout fields can be used.
        setupViewPager();
    }

    private void setupViewPager() {
        // Set up the ViewPager with the sections adapter.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager nests the tab fragments under this fragment rather than under
        // the activity.
        viewPager.setAdapter(new HomeTabsAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        Utils.setupTabs(getActivity(), viewPager, tabLayout);
    }

    /**
     * Supplies the three tab pages and also listens for page changes on the same pager.
     */
    private class HomeTabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public HomeTabsAdapter(FragmentManager fm) {
            super(fm);
            // Registers itself as a page listener, so building a second adapter for the same pager
            // would add a second listener.
            viewPager.addOnPageChangeListener(this);
        }

        /**
         * Positions 0, 1 and 2 give the current, hosting and archive lists. Any other position
         * returns null, so this order must match getPageTitle() and the count of 3 in getCount().
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OpenHouseListFragment();
                case 1:
                    return new HostingListFragment();
                case 2:
                    return new ArchiveListFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            // Page count. Must equal the number of cases in getItem() and getPageTitle().
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.txt_tab_current);
                case 1:
                    return getString(R.string.txt_tab_pending);
                case 2:
                    return getString(R.string.archive);
            }

            return null;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Hides the soft keyboard whenever the user switches tabs.
            Utils.hideKeyboard(viewPager);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Calls logOut only when the positive button is pressed. The null negative listener just
     * dismisses the dialog.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("LOG OUT", (dialog, which) -> {
                    logOut();
                })
                .setNegativeButton("DISMISS", null)
                .setCancelable(true)
                .show();
    }

    /**
     * Only the completion callback acts; the next-value callback is empty. On failure the error
     * goes to the shared handler and a toast is shown, and the user stays on this screen.
     */
    private void logOut() {
        DataManager.getInstance().logout().toObservable()
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {

                }, throwable -> {
                    Utils.handleNetworkError(throwable);
                    Toast.makeText(getContext(), "Logging out failed.", Toast.LENGTH_SHORT).show();
                }, () -> {
                    // Log out successful. Now go back to login screen.
                    Intent intent = LoginActivity.newIntent(getContext());
                    // Login opens first, then the host activity finishes so that Back cannot
                    // return to a logged-out home screen.
                    startActivity(intent);
                    getActivity().finish();
                });
    }

    private void showLogoutAllDevicesDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to log out all other devices from your account?")
                .setPositiveButton("LOG THEM OUT", (dialog, which) -> {
                    logOutAllOtherDevices();
                })
                .setNegativeButton("DISMISS", null)
                .setCancelable(true)
                .show();
    }

    /**
     * Uses the same chain as logOut, but completion only shows a toast, because this device stays
     * logged in.
     */
    private void logOutAllOtherDevices() {
        DataManager.getInstance().logoutAllOtherDevices().toObservable()
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {

                }, throwable -> {
                    Utils.handleNetworkError(throwable);
                    Toast.makeText(getContext(), "Logging other devices out failed.", Toast.LENGTH_SHORT).show();
                }, () -> {
                    Toast.makeText(getContext(), "Logged other devices out successfully.", Toast.LENGTH_SHORT).show();
                });
    }

    @OnClick(R.id.new_open_house_button)
    public void onNewOpenHouseButtonClick() {
        getHomeActivity().showFragment(new AddOpenHouseFragment());
    }

    @OnClick(R.id.request_to_host_button)
    public void onRequestToHostButtonClick() {
        startActivity(ClaimOpenHouseActivity.newIntent(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the count on every resume, for example when returning from the notifications
        // screen, so the badge stays current.
        loadUnreadCount();
    }

    /**
     * Reuses the badge already set on the menu item if there is one, otherwise creates it, then
     * applies the current count.
     */
    public void updateNotificationIcon() {
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_notifications);
        NotificationBadgeDrawable action = null;
        Drawable actionDraw = menuItem.getIcon();
        if (actionDraw != null && actionDraw instanceof NotificationBadgeDrawable) {
            action = (NotificationBadgeDrawable) actionDraw;
        } else {
            action = new NotificationBadgeDrawable(getContext());
        }
        action.setCount(unreadNotificationCount);
        // mutate() gives this drawable its own state, so the count is not shared with other
        // drawables built from the same resource.
        action.mutate();
        menuItem.setIcon(action);
    }

    /**
     * A success stores the count and redraws the badge. An error goes to the network handler and
     * leaves the previous count on screen.
     */
    private void loadUnreadCount() {
        DataManager.getInstance().getUnreadNotificationCount()
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(unreadCount -> {
                    unreadNotificationCount = unreadCount;
                    updateNotificationIcon();
                }, Utils::handleNetworkError);
    }
}
